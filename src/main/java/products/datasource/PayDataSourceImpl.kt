/*
 * Turns the callback-based PayManager into suspend functions. Each call creates a
 * CompletableDeferred, gives PayManager a callback that completes it, and then suspends on await
 * until the callback fires. payStripe and pay map payment callbacks the same way, product queries
 * become a map from ids to display prices, and PayPal email results become a VerifyState. Only the
 * first completion of each deferred takes effect. A call whose callback never arrives stays
 * suspended until its coroutine is cancelled.
 */
package products.datasource

import android.app.Activity
import app.billing.PayType
import app.billing.ProductParam
import app.billing.Products
import app.billing.QueryProductParam
import app.pay.callback.EmailCallback
import app.pay.callback.PayCallback
import app.pay.callback.ProductListCallback
import app.zalvelia.CustomPaymentParam
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import pay.PayManager
import app.pay.PayResult
import app.pay.PaymentData
import app.paypal.PaypalPaymentParam
import purchase.PurchaseFeature
import app.store2.ProductBean
import app.store2.PurchaseState
import app.store2.RechargeState
import app.store2.VerifyState
import checkout.StripeCheckoutParams
import braneto.StripePaymentParam

class PayDataSourceImpl : PayDataSource {

    /**
     * The class simple name, passed as the tag with each message sent to PurchaseFeature.
     */
    private val TAG = PayDataSourceImpl::class.java.simpleName

    override suspend fun payStripe(activity: Activity, paymentParam: StripePaymentParam): RechargeState =
        coroutineScope {
            val deferred = CompletableDeferred<RechargeState>()
            // Callback outcomes map to states: success gives RechargeDone(true), error gives
            // RechargeResult with PayManager's message and code, cancel gives RechargeIdle, and
            // ignored gives RechargeDone(false).
            PayManager.instance.pay(activity, PayType.STRIPE, paymentParam, object : PayCallback {
                override fun onSuccess(result: PayResult) {
                    deferred.complete(RechargeState.RechargeDone(true))
                }

                override fun onError(code: Int, errorMessage: String, result: PayResult) {
                    deferred.complete(RechargeState.RechargeResult(errorMessage, code))
                }

                override fun onCancel(result: PayResult) {
                    deferred.complete(RechargeState.RechargeIdle)
                }

                override fun onIgnored(result: PayResult) {
                    deferred.complete(RechargeState.RechargeDone(false))
                }
            })
            deferred.await()
        }

    override suspend fun getPaymentData(): VerifyState {
        val deferred = CompletableDeferred<VerifyState>()

        // Registers an EmailCallback for the PayPal type and waits for its onEmailPay. A result
        // with isSuccess yields CodeSent with the email, and any other result yields VerifyError
        // with message "get error" and code -1.
        PayManager.instance.registerCallback(PayType.PAYPAL, object : EmailCallback() {
            override fun onEmailPay(result: PaymentData) {
                PurchaseFeature.getPurchaseFeature().d(TAG, "getPaymentData payType :: isSuccess = ${result.isSuccess}")
                deferred.complete(
                    if (result.isSuccess)
                        VerifyState.CodeSent(result.email)
                    else
                        VerifyState.VerifyError("get error", -1)
                )
            }
        })
        return deferred.await()
    }

    override suspend fun getSkuList(
        productIds: List<String>,
        extra: String?,
        payTypes: List<PayType>,
    ): PurchaseState {
        // An empty payTypes list fails at once, without querying PayManager.
        if (payTypes.isEmpty()) {
            return PurchaseState.PurchaseFailed
        }
        val deferred = CompletableDeferred<PurchaseState>()
        // Each id is wrapped as ProductParam(id, false), and a null extra becomes an empty string
        // for the query.
        val productParams = productIds.map { ProductParam(it, false) }
        val queryProductParam = QueryProductParam("gold_coin_page", productParams, extra ?: "")
        PayManager.instance.queryGoogleProducts(queryProductParam, object : ProductListCallback {
            override fun onProductList(success: Boolean, products: Products) {
                PurchaseFeature.getPurchaseFeature().d(TAG, "getSkuList payType :: success = $success")
                if (success) {
                    // Maps each productId to the formatted price of its first one-time offer; for
                    // example, a product "coins_100" priced "$0.99" becomes the entry "coins_100"
                    // -> "$0.99". If a productId appears twice, the later entry wins.
                    val ids = products.products.associate {
                        it.productId to it.oneTimeProductInfo.first().formattedPrice
                    }
                    deferred.complete(PurchaseState.PurchaseSuccess(ids))
                } else {
                    deferred.complete(PurchaseState.PurchaseFailed)
                }
            }
        })
        return deferred.await()
    }

    override suspend fun pay(
        activity: Activity,
        name: String,
        payMethod: String,
        extra: String?,
        product: ProductBean,
        noPasswordPay: Boolean,
    ): RechargeState {
        return coroutineScope {
            val deferred = CompletableDeferred<RechargeState>()
            // Maps the method string to a PayType: "google_pay" and "paypal" select their own
            // types, and any other value, such as "card", falls to CUSTOM.
            val payType = when (payMethod) {
                "google_pay" -> PayType.GOOGLE
                "paypal" -> PayType.PAYPAL
                else -> PayType.CUSTOM
            }
            // Each type gets its own parameter class, and all use scene gold_coin_page with extra
            // defaulting to an empty string. The Google branch passes the product price as code
            // and leaves out name. Only PayPal receives noPasswordPay. PayPal and custom keep
            // payMethod as paymentType and name as tradeType.
            val productParam = when (payType) {
                PayType.GOOGLE -> StripeCheckoutParams(
                    scene = "gold_coin_page",
                    productId = product.id,
                    code = product.price,
                    extra = extra ?: "",
                )

                PayType.PAYPAL -> PaypalPaymentParam(
                    scene = "gold_coin_page",
                    plan = product.id,
                    formattedPrice = product.price,
                    paymentType = payMethod,
                    tradeType = name,
                    noPasswordPay = noPasswordPay,
                    extra = extra ?: "",
                )

                else -> CustomPaymentParam(
                    scene = "gold_coin_page",
                    productId = product.id,
                    formattedPrice = product.price,
                    paymentType = payMethod,
                    tradeType = name,
                    extra = extra ?: "",
                )
            }
            PurchaseFeature.getPurchaseFeature().v(TAG, "pay :: name = $name, payMethod = $payMethod, payType = $payType")
            // Results map to RechargeState exactly as in payStripe.
            PayManager.instance.pay(activity, payType, productParam, object : PayCallback {
                override fun onSuccess(result: PayResult) {
                    deferred.complete(RechargeState.RechargeDone(true))
                }

                override fun onError(code: Int, errorMessage: String, result: PayResult) {
                    deferred.complete(RechargeState.RechargeResult(errorMessage, code))
                }

                override fun onCancel(result: PayResult) {
                    deferred.complete(RechargeState.RechargeIdle)
                }

                override fun onIgnored(result: PayResult) {
                    deferred.complete(RechargeState.RechargeDone(false))
                }
            })
            deferred.await()
        }
    }
}
