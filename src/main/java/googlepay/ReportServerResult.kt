/*
 * Wraps a server reply to an order report; every check below is false unless success is true and
 * result is non-null.
 */
package googlepay

import com.obrovan.core.tallalin.googlepay.repository.bean.GoogleBillingPayResponse

/**
 * 订单报备服务器返回结果
 * @param success 是否请求成功
 * @param result 成功的结果
 */
data class ReportServerResult(
    val success: Boolean,
    val code: Int,
    val result: GoogleBillingPayResponse?
) {
    fun isCancelled(): Boolean = success && result != null && result.isCancel()

    fun isSubscriptionActive(): Boolean =
        success && result != null && result.isSubscriptionStateActive()

    /**
     * The consumed and pending-consumption checks apply only to successful non-subscription
     * results, and differ only in the consumed flag.
     */
    fun isConsumedPurchase(): Boolean =
        success && result != null && result.isSuccess() && result.isConsumedFlag() && !result.isSubscription()

    fun isPendingConsumption(): Boolean =
        success && result != null && result.isSuccess() && !result.isConsumedFlag() && !result.isSubscription()
}
