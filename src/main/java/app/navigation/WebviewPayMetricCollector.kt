/*
 * A process-wide singleton that turns payment-flow milestones into named analytics events and
 * hands them to a LogCallback. configure supplies the payment state and config, startSession
 * stamps a fresh session id and start time, and setCallBack sets the receiver. Every report method
 * goes through sendEvent, which merges the shared common fields with the event's own fields, logs
 * them with PayLog, and forwards them. The setup calls should come before reporting: fields read
 * from an unconfigured collector come out as empty strings, sessionId is empty and startTime is 0
 * until a session starts, and events sent without a callback are only logged locally.
 */
package app.navigation

import app.billing.PayType
import app.pay.callback.LogCallback
import app.pay.config.PayConfig
import core.mode.PaymentState
import payment.PayError
import web.pay.PayLog
import java.util.UUID

object WebviewPayMetricCollector {
    private var paymentConfig: PayConfig? = null
    private var startTime = 0L
    private var sessionId: String = ""
    private var callBack: LogCallback? = null
    private var flowManager: PaymentState? = null

    fun configure(flowManager: PaymentState, config: PayConfig) {
        this.flowManager = flowManager
        this.paymentConfig = config
    }

    fun setCallBack(callBack: LogCallback) {
        this.callBack = callBack
    }

    /**
     * Each call replaces the previous session id and resets the start time, so events sent
     * afterwards belong to the new session.
     */
    fun startSession() {
        this.sessionId = UUID.randomUUID().toString()
        this.startTime = System.currentTimeMillis()
    }

    /**
     * The values are read fresh on every event rather than cached, so an orderId assigned after
     * configure appears in later events, and currentTime is the send time.
     */
    private fun commonParams(): Map<String, String> {
        val productId = flowManager?.productId ?: ""
        val orderId = flowManager?.orderId ?: ""
        val payMethod = flowManager?.paymentParam?.paymentType ?: ""
        val tradeType = flowManager?.paymentParam?.tradeType ?: ""
        val price = flowManager?.paymentParam?.formattedPrice ?: ""
        val region = paymentConfig?.region ?: ""
        val nation = paymentConfig?.nation ?: ""
        val userId = paymentConfig?.userId ?: ""

        return mapOf(
            "sessionId" to sessionId,
            "client" to PayType.CUSTOM.toString(),
            "sdkVersion" to "1.6.2-alpha7",
            "productId" to productId,
            "orderId" to orderId,
            "payMethod" to payMethod,
            "tradeType" to tradeType,
            "price" to price,
            "region" to region,
            "nation" to nation,
            "userId" to userId,
            "startTime" to startTime.toString(),
            "currentTime" to System.currentTimeMillis().toString()
        )
    }

    /**
     * Returns an empty string until configure has supplied a PaymentState with an order id.
     */
    fun getOrderId(): String {
        return flowManager?.orderId ?: ""
    }

    fun getUserId(): String {
        return paymentConfig?.userId ?: ""
    }

    fun reportPayOpen(url: String, type: String) {
        sendEvent("Custom_pay_open",
            mapOf("url" to url, "type" to type)
        )
    }

    fun reportOrderInfoInvalid(payError: PayError.ZalveLiaOrderInfoInvalid) {
        sendEvent("Custom_pay_order_info_invalid",
            mapOf("error_code" to payError.code.toString(), "error_msg" to payError.message)
        )
    }

    fun reportQueryCancel() {
        sendEvent("Custom_pay_query_cancel", emptyMap())
    }

    fun reportQueryFailed(payError: PayError.ZalveLiaPaymentFailed) {
        sendEvent("Custom_pay_query_failed",
            mapOf("error_code" to payError.code.toString(), "error_msg" to payError.message)
        )
    }

    fun reportQuerySuccess() {
        sendEvent("Custom_pay_query_success", emptyMap())
    }

    fun reportQueryUnknown() {
        sendEvent("Custom_pay_query_unknown", emptyMap())
    }

    fun reportStartBillingError(payError: PayError.ZalveLiaOrderFailed) {
        sendEvent("Custom_pay_start_billing_error",
            mapOf("error_code" to payError.code.toString(), "error_msg" to payError.message)
        )
    }

    fun reportOrderIdEmpty(payError: PayError.ZalveLiaWebViewOrderIdEmpty) {
        sendEvent("Custom_pay_order_id_empty",
            mapOf("error_code" to payError.code.toString(), "error_msg" to payError.message)
        )
    }

    fun reportStartBilling(productId: String) {
        sendEvent("Custom_pay_start_billing",
            mapOf("product_id" to productId)
        )
    }

    fun reportStartTooFast() {
        sendEvent("Custom_pay_start_too_fast", emptyMap())
    }

    private fun sendEvent(event: String, map: Map<String, String>) {
        // In a map plus operation the right-hand entries win on duplicate keys, so an event map
        // containing "orderId" would override the common value.
        val params = commonParams() + map
        PayLog.d("WebviewPayMetricCollector", "event: $event, map: $params")
        // When no callback has been set, the event is lost after the local log line.
        callBack?.log(event, params)
    }

    /**
     * This is the public path for event names not covered by the report methods, and it adds the
     * same common fields.
     */
    fun trackEvent(event: String, map: Map<String, String>) {
        sendEvent(event, map)
    }
}
