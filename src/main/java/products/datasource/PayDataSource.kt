/*
 * Abstracts payment as suspend functions that return state objects: Stripe and method-selected
 * payments, PayPal email retrieval, and price lookup by product id.
 */
package products.datasource

import android.app.Activity
import app.billing.PayType
import app.store2.ProductBean
import app.store2.PurchaseState
import app.store2.RechargeState
import app.store2.VerifyState
import braneto.StripePaymentParam

interface PayDataSource {
    suspend fun payStripe(activity: Activity, paymentParam: StripePaymentParam): RechargeState

    suspend fun getPaymentData(): VerifyState

    suspend fun getSkuList(productIds: List<String>, extra: String?, payTypes: List<PayType>): PurchaseState

    /**
     * payMethod selects the payment channel, and noPasswordPay and extra go with the product to
     * that channel.
     */
    suspend fun pay(
        activity: Activity,
        name: String,
        payMethod: String,
        extra: String?,
        product: ProductBean,
        noPasswordPay: Boolean,
    ): RechargeState
}
