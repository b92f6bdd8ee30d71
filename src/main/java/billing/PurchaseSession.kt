/*
 * Ties one payment flow together with a random UUID, a settable orderId, its own timer and an
 * ended flag.
 */
package billing

import java.util.UUID

/**
 * 支付过程会话，用于串联一个支付流程的所有参数
 */
class PurchaseSession(val productId: String) {
    /** 服务端订单号 */
    var orderId: String = ""

    /** session号 */
    val sessionId: String = UUID.randomUUID().toString()

    /** 流程计时器 */
    val timer = DurationTimer()

    /** 流程是否已结束，上报需要结束只上报一次 */
    var ended: Boolean = false

    /**
     * EMPTY starts ended, so session ends and recordOrderId before startSession do nothing.
     */
    companion object Factory {
        @JvmStatic
        val EMPTY = PurchaseSession("").apply { ended = true }
    }
}
