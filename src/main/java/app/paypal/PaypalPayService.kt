/*
 * Runs a PayPal payment through PaypalRepository and reports the outcome to a PayCallback, sending
 * metrics through PaypalMetricsReporter along the way. pay() asks the repository for an order; a
 * failed request or an order that is already paid is reported at once. An order with a redirect
 * URL is stored as pending and opened in a web view activity. A later checkUnfinishedPurchases()
 * call queries that pending order and maps its status onto the callback saved by pay(). The
 * pending order id, product id, callback and in-progress flag are state shared by those two calls,
 * so pay() has to run first.
 */
package app.paypal

import android.app.Activity
import android.content.Context
import app.billing.ProductDetails
import app.logging2.LoggerFacade
import app.pay.PayResult
import app.pay.PaymentData
import app.pay.callback.EmailCallback
import app.pay.callback.LogCallback
import app.pay.callback.PayCallback
import app.pay.config.PayConfig
import payservice.CallbackPayModule
import app.paypal2.MagnesHelper
import paypal2.OrderStatus
import paypal2.PaypalRepository
import com.obrovan.core.tallalin.common.bean.OrderInfo
import com.obrovan.core.tallalin.zalvelia.view.ZalveLiaWebViewActivity
import payment.PayError
import paypal.PaypalMetricsReporter

internal class PaypalPayService : CallbackPayModule {

    /**
     * Created on first use; every method here shares this one repository.
     */
    private val service by lazy { PaypalRepository() }

    companion object {
        private val logger = LoggerFacade.createLogger("core:tallalin:paypal")
    }

    override fun setLogCallback(logCallback: LogCallback) {
        PaypalMetricsReporter.setCallback(logCallback)
    }

    /**
     * Passes the repository's success flag and email on as PaymentData; the metrics record only
     * whether the email was non-empty, not its value.
     */
    override fun registerCallback(callback: EmailCallback) {
        logger.logInfo("PaypalPayService", "getUserEmail")
        PaypalMetricsReporter.trackGetEmailStart()
        service.getUserEmail { success, email ->
            logger.logInfo("PaypalPayService", "getUserEmail: success=${success}, email=${email}")
            PaypalMetricsReporter.trackGetEmailResult(success, email.isNotEmpty())
            callback.onEmailPay(PaymentData(success, email))
        }
    }

    /**
     * Written by pay() and read by checkUnfinishedPurchases(); productId holds the plan id, not
     * the param's productId.
     */
    private var payCallback: PayCallback? = null
    private var pendingOrderId: String = ""
    private var productId: String = ""
    private var paymentInProgress = false

    /**
     * Resolves the order that pay() left waiting on the redirect page, and returns at once unless
     * such a redirect is in progress.
     */
    override fun checkUnfinishedPurchases() {
        if (!paymentInProgress) {
            logger.logInfo("PaypalPayService", "checkUnfinishedPurchases: no paypal payment in progress")
            return
        }
        val orderId = pendingOrderId
        // Cleared before the query, so any later call returns early, including after this query
        // fails.
        paymentInProgress = false
        service.queryOrder(orderId) { success, status ->
            logger.logInfo("PaypalPayService", "paypal checkUnfinishedPurchases: success=${success}, status=${status}")
            // A failed query reports nothing to the callback.
            if (!success) {
                return@queryOrder
            }
            when (status) {
                OrderStatus.Paid -> {
                    payCallback?.onSuccess(buildPayRequest())
                }
                // An order that is still pending is reported as an error with the payment-failed
                // code, using the stored order and plan ids.
                OrderStatus.Pending -> {
                    payCallback?.onError(
                        PayError.ZalveLiaPaymentFailed.code,
                        PayError.ZalveLiaPaymentFailed.message,
                        buildPayRequest()
                    )
                }
                OrderStatus.Cancelled -> {
                    payCallback?.onCancel(buildPayRequest())
                }
                // An unknown status is reported the same way as a cancel.
                OrderStatus.Unknown -> {
                    payCallback?.onCancel(buildPayRequest())
                }
            }
        }
    }

    override fun initialize(context: Context, config: PayConfig) {
        PaypalMetricsReporter.setConfig(config)
        MagnesHelper.setUp(context, config.isDebug)
    }

    /**
     * The param must be a PaypalPaymentParam, since any other ProductDetails makes the cast throw
     * ClassCastException. The callback and plan id are stored before the request so that
     * checkUnfinishedPurchases() can report on them later.
     */
    override fun pay(activity: Activity, param: ProductDetails, callback: PayCallback) {
        logger.logInfo("PaypalPayService", "launchPay: productId=${param.planId}, price=${param.currencyCode}")
        val paypalParam = param as PaypalPaymentParam
        this.payCallback = callback
        this.productId = paypalParam.planId
        PaypalMetricsReporter.trackPayStart(
            paypalParam.planId,
            paypalParam.getPaymentType(),
            paypalParam.getTradeType(),
            paypalParam.currencyCode,
            paypalParam.isNoPasswordPay()
        )
        val context = activity.applicationContext
        val clientMetadataId = MagnesHelper.getClientMetadataId(context)
        logger.logDebug("PaypalPayService", "launchPay: clientMetadataId=$clientMetadataId")
        // The result arrives in the lambda as a success flag, an error code, an OrderInfo and a
        // message.
        service.pay(
            clientMetadataId,
            paypalParam.getPaymentType(),
            paypalParam.getTradeType(),
            paypalParam.planId,
            paypalParam.currencyCode,
            paypalParam.productId,
            param.name,
            paypalParam.isNoPasswordPay()
        ) { success, code, orderInfo, msg ->
            if (!success) {
                // A failed request ends any pending payment; the error result carries the returned
                // order id and the param's plan id.
                paymentInProgress = false
                PaypalMetricsReporter.trackPayFailed(code, msg)
                val payRequest = PayResult(orderInfo.orderId, listOf(param.planId))
                callback.onError(code, msg, payRequest)
                return@pay
            }
            logger.logInfo("PaypalPayService", "launchPay: paySuccess=true, orderInfo=$orderInfo")
            // Paid without a redirect, so success is reported with the product id taken from
            // OrderInfo.
            if (orderInfo.isPaySuccess()) {
                paymentInProgress = false
                PaypalMetricsReporter.trackPaySuccess(orderInfo.orderId)
                val payRequest = PayResult(orderInfo.orderId, listOf(orderInfo.productId))
                callback.onSuccess(payRequest)
            } else {
                // With no order id there is nothing to query later, so the flow ends here with the
                // order-id-empty error.
                if (orderInfo.orderIdIsEmpty()) {
                    paymentInProgress = false
                    PaypalMetricsReporter.trackPayOrderIdEmpty(
                        PayError.ZalveLiaWebViewOrderIdEmpty.code,
                        PayError.ZalveLiaWebViewOrderIdEmpty.message
                    )
                    callback.onError(
                        PayError.ZalveLiaWebViewOrderIdEmpty.code,
                        PayError.ZalveLiaWebViewOrderIdEmpty.message,
                        PayResult(orderInfo.orderId, listOf(orderInfo.productId))
                    )
                    return@pay
                }
                // Otherwise the order waits on the redirect page: its id is stored and the flag
                // set, so that checkUnfinishedPurchases() queries it later.
                pendingOrderId = orderInfo.orderId
                paymentInProgress = true
                PaypalMetricsReporter.trackPayRedirect(orderInfo.orderId, orderInfo.redirectUrl)
                // Opens the redirect URL in the web view activity, passing along the payment and
                // trade types.
                ZalveLiaWebViewActivity.start(
                    activity,
                    orderInfo.redirectUrl,
                    paypalParam.getPaymentType(),
                    paypalParam.getTradeType()
                )
            }
        }
    }

    override fun release() {
        service.release()
    }

    /**
     * Built from the stored pending order id and plan id, so it reflects the most recent pay()
     * call.
     */
    private fun buildPayRequest(): PayResult {
        return PayResult(pendingOrderId, listOf(productId))
    }
}
