/*
 * Keeps the state of one PayPal payment attempt in a singleton and attaches it to every analytics
 * event it sends. trackPayStart opens a session with a random id and a start time, and records the
 * product, method, trade type and price. Each later track call goes through sendEvent, which
 * merges these shared fields with the event's own keys. The failure, empty-order-id, redirect and
 * success calls clear the per-attempt fields after sending. Every event is logged at debug level
 * and then passed to the listener set by setCallback, while setConfig supplies region, nation and
 * user id.
 */
package paypal

import app.pay.callback.LogCallback
import app.billing.PayType
import app.logging2.LoggerFacade
import app.pay.config.PayConfig
import java.util.UUID

object PaypalMetricsReporter {

    private val logger = LoggerFacade.createLogger("core:tallalin:paypal")

    /**
     * Until setConfig is called, region, nation and userId go out as empty strings.
     */
    private var config: PayConfig? = null

    /**
     * Empty until newSession runs, and emptied again by clearState, so events outside a session
     * carry an empty id.
     */
    private var sessionId = ""

    /**
     * Epoch milliseconds taken in newSession; it is 0 after clearState, so it is sent as "0".
     */
    private var startTime = 0L

    private var productId = ""

    private var orderId = ""

    private var payMethod = ""

    private var tradeType = ""

    private var price = ""

    /**
     * When null, sendEvent still logs the event but delivers it nowhere else.
     */
    private var listener: LogCallback? = null

    fun buildCommonParams(): Map<String, String> {
        // Reads the fields at call time, and currentTime is taken fresh on each call, so a session
        // started at 1000 and reported at 4500 yields startTime "1000" and currentTime "4500".
        return mapOf(
            "sessionId" to sessionId,
            "client" to PayType.PAYPAL.toString(),
            "sdkVersion" to "1.6.2-alpha7",
            "productId" to productId,
            "orderId" to orderId,
            "payMethod" to payMethod,
            "tradeType" to tradeType,
            "price" to price,
            "region" to (config?.region ?: ""),
            "nation" to (config?.nation ?: ""),
            "userId" to (config?.userId ?: ""),
            "startTime" to startTime.toString(),
            "currentTime" to System.currentTimeMillis().toString()
            )
    }

    /**
     * Resets only the per-attempt fields, so config and listener survive across payments.
     */
    fun clearState() {
        sessionId = ""
        startTime = 0
        productId = ""
        orderId = ""
        payMethod = ""
        tradeType = ""
        price = ""
    }

    fun setConfig(config: PayConfig) {
        PaypalMetricsReporter.config = config
    }

    fun setCallback(callback: LogCallback) {
        listener = callback
    }

    fun newSession() {
        sessionId = UUID.randomUUID().toString()
        startTime = System.currentTimeMillis()
    }

    fun trackFetchEmail(reason: String) {
        sendEvent(KEY_FETCH_EMAIL, mapOf("reason" to reason))
    }

    fun trackFetchEmailResult(success: Boolean, hasEmail: Boolean) {
        sendEvent(
            KEY_FETCH_EMAIL_RESULT,
            mapOf("success" to success.toString(), "has_email" to hasEmail.toString())
        )
    }

    fun trackGetEmailResult(success: Boolean, hasEmail: Boolean) {
        sendEvent(
            KEY_GET_EMAIL_RESULT,
            mapOf("success" to success.toString(), "has_email" to hasEmail.toString())
        )
    }

    fun trackGetEmailStart() {
        sendEvent(KEY_GET_EMAIL_START, emptyMap())
    }

    fun trackPayFailed(errorCode: Int, errorMsg: String) {
        sendEvent(
            KEY_PAY_FAILED,
            mapOf("error_code" to errorCode.toString(), "error_msg" to errorMsg)
        )
        // Runs after sendEvent, so the failure event still carries the session's fields.
        clearState()
    }

    fun trackPayOrderIdEmpty(errorCode: Int, errorMsg: String) {
        sendEvent(
            KEY_PAY_ORDER_ID_EMPTY,
            mapOf("error_code" to errorCode.toString(), "error_msg" to errorMsg)
        )
        clearState()
    }

    fun trackPayRedirect(orderId: String, redirectUrl: String) {
        // Set before sending so the common orderId matches the event's order_id, then wiped by
        // clearState right after.
        PaypalMetricsReporter.orderId = orderId
        sendEvent(
            KEY_PAY_REDIRECT,
            mapOf("order_id" to orderId, "redirect_url" to redirectUrl)
        )
        clearState()
    }

    fun trackPayRequest(emailProvided: Boolean) {
        sendEvent(KEY_PAY_REQUEST, mapOf("email_provided" to emailProvided.toString()))
    }

    fun trackPayStart(
        productId: String,
        payMethod: String,
        tradeType: String,
        price: String,
        noPasswordPay: Boolean
    ) {
        // newSession runs first so the start event already carries the new session id.
        // noPasswordPay is not stored and appears only in this event.
        newSession()
        PaypalMetricsReporter.productId = productId
        PaypalMetricsReporter.payMethod = payMethod
        PaypalMetricsReporter.tradeType = tradeType
        PaypalMetricsReporter.price = price
        sendEvent(
            KEY_PAY_START,
            mapOf("product_id" to productId, "no_password_pay" to noPasswordPay.toString())
        )
    }

    fun trackPaySuccess(orderId: String) {
        PaypalMetricsReporter.orderId = orderId
        sendEvent(KEY_PAY_SUCCESS, mapOf("order_id" to orderId))
        clearState()
    }

    fun sendEvent(event: String, map: Map<String, String>) {
        // On a key clash the event map wins, because the right-hand map of plus overrides. The
        // shown event keys use snake_case, such as order_id against orderId, so none collide.
        val params = buildCommonParams() + map
        logger.logDebug("PaypalPayMetricCollector", "event: $event, map: $params")
        listener?.onEvent(event, params)
    }

    /**
     * These names are passed as the first argument to the listener's onEvent.
     */
    const val KEY_FETCH_EMAIL = "Paypal_fetch_email"

    const val KEY_FETCH_EMAIL_RESULT = "Paypal_fetch_email_result"

    const val KEY_GET_EMAIL_RESULT = "Paypal_get_email_result"

    const val KEY_GET_EMAIL_START = "Paypal_get_email_start"

    const val KEY_PAY_FAILED = "Paypal_pay_failed"

    const val KEY_PAY_ORDER_ID_EMPTY = "Paypal_pay_order_id_empty"

    const val KEY_PAY_REDIRECT = "Paypal_pay_redirect"

    const val KEY_PAY_REQUEST = "Paypal_pay_request"

    const val KEY_PAY_START = "Paypal_pay_start"

    const val KEY_PAY_SUCCESS = "Paypal_pay_success"
}
