/*
 * Defines the payment error catalogue, where every outcome, including success and pending, is a
 * PayError subtype with a numeric code and a message. Fixed outcomes are data objects. Outcomes
 * with variable text are classes that build their message through DetailFormatter, so an empty
 * detail leaves the base text unchanged. Google Billing response codes come in through
 * createError, which wraps them in DebugMessageError. That type's code is remapped by toErrorCode,
 * and its message falls back to messageForCode when the debug text is empty.
 */
package payment

import com.android.billingclient.api.BillingClient

/** 支付错误码 */
sealed class PayError(val code: Int, val message: String) {

    data object Success : PayError(0, "success")

    data object Pending : PayError(1, "pending")

    // ========== 10xxx: Pre-purchase ==========

    class InvalidParameter(detail: String): PayError(11004, "Invalid parameter: $detail")
    data object PriceInfoMissing : PayError(11002, "Price info is missing")
    data object ClickTooFast : PayError(12001, "Click too fast, please wait")
    /** 重复发起支付 */
    data object AlreadyInPayment : PayError(12002, "Already in payment process")

    data object BillingClientNull : PayError(10002, "BillingClient is null")

    // ========== 20xxx: Server order ==========

    class CreatePaymentFailed(detail: String) : PayError(21001, "Create payment error${DetailFormatter.formatDetail(detail, ": ")}")
    data object ServerOrderIdEmpty : PayError(21002, "Server order ID is empty")

    // ========== 30xxx: Google purchase flow ==========

    /** The Play billing screen was launched; the purchase's outcome comes later. */
    data object BillingFlowLaunched : PayError(31001, "Billing flow launched")
    /**
     * detail defaults to empty, so GoogleProductQueryFailed() gives "Google product query failed",
     * while GoogleProductQueryFailed("timeout") gives "Google product query failed: timeout".
     */
    class GoogleProductQueryFailed(detail: String = "") : PayError(31003, "Google product query failed${DetailFormatter.formatDetail(detail, ": ")}")
    /**
     * Both the code and the fallback text come from the raw Billing code: rawCode 7 gives code
     * 30007, and an empty debugMessage is replaced by messageForCode(7), which looks up the
     * unmapped value.
     */
    class DebugMessageError(private val rawCode: Int, private val debugMessage: String): PayError(PayError.toErrorCode(rawCode), debugMessage.takeIf() { it.isNotEmpty() } ?: PayError.messageForCode(rawCode))

    // ========== 40xxx: Pay Order ==========

    class ZalveLiaOrderFailed(detail: String) : PayError(40002, "Custom pay order failed${DetailFormatter.formatDetail(detail, ": ")}")
    data object ZalveLiaOrderInfoInvalid : PayError(40005, "Custom pay order info invalid: redirect URL is empty")
    data object ZalveLiaPaymentFailed : PayError(40007, "Custom pay payment failed")
    data object ZalveLiaWebViewOrderIdEmpty : PayError(40006, "Custom pay WebView order ID is empty")

    // ========== 33xxx: Google purchase report ==========

    class GooglePurchaseReportFailed(detail: String = "") : PayError(33003, "Google purchase report failed${DetailFormatter.formatDetail(detail, ": ")}")

    // ========== 32xxx: Google consume ==========

    class GoogleConsumeFailed(detail: String) : PayError(32002, "Google consume failed${DetailFormatter.formatDetail(detail, ": ")}")

    // ========== 50xxx: Network ==========

    /** A purchase that ended without a known cause: the Billing ERROR code. */
    data object UnknownError : PayError(PayError.toErrorCode(BillingClient.BillingResponseCode.ERROR), "Unknown error")

    data object ServerResponseNull : PayError(50002, "Server response is null or Network Error")

    // ========== 60xxx: Stripe ==========

    data object StripeNotInitialized : PayError(60001, "Stripe publishable key is not configured")
    class StripeOrderCreationFailed(detail: String) : PayError(61003, "Stripe order creation failed${DetailFormatter.formatDetail(detail, ": ")}")
    class StripePaymentDeclined(detail: String) : PayError(62001, "Stripe payment declined${DetailFormatter.formatDetail(detail, ": ")}")

    /**
     * For example, CreatePaymentFailed("") prints as PayError(21001, Create payment error).
     */
    override fun toString(): String = "PayError($code, $message)"

    companion object {

        /** 将 Google Billing 返回码映射到 30xxx 区间，负数码映射到 309xx。 */
        fun toErrorCode(code: Int): Int {
            // Non-negative codes are shifted up by 30000, so 7 becomes 30007; negative codes are
            // subtracted from 30900, so -1 becomes 30901 and -3 becomes 30903, which keeps them
            // apart from small non-negative codes.
            if (code >= 0) {
                return code + 30000;
            } else {
                return 30900 - code
            }
        }

        /** 根据 GoogleBilling BillingError code 返回预定义的描述。 */
        private fun messageForCode(code: Int): String = when (code) {
            // Matches on the raw Billing value, not the value from toErrorCode; an unlisted code
            // such as 99 gives "Unknown Google billing error (responseCode=99)".
            BillingClient.BillingResponseCode.OK -> "OK"
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "Feature not supported"
            BillingClient.BillingResponseCode.USER_CANCELED -> "User canceled"
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "Service unavailable"
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Billing unavailable"
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Item unavailable"
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Developer error"
            // ERROR is also the source of UnknownError's code, so createError(ERROR, "") has the
            // same code as UnknownError but the message "Error" instead of "Unknown error".
            BillingClient.BillingResponseCode.ERROR -> "Error"
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "Item already owned"
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "Item not owned"
            BillingClient.BillingResponseCode.NETWORK_ERROR -> "Network error"
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Service disconnected"
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "Service timeout"
            else -> "Unknown Google billing error (responseCode=$code)"
        }

        /** 根据 Google Billing 返回码和调试信息创建错误；调试信息为空时使用预定义描述。 */
        fun createError(code: Int, debugMessage: String): DebugMessageError {
            // Pass the raw Billing code here, because the constructor applies toErrorCode itself;
            // an already mapped value would be shifted a second time.
            return DebugMessageError(code, debugMessage)
        }
    }
}
