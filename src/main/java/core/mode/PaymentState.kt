package core.mode

import app.zalvelia.CustomPaymentParam
import com.obrovan.core.tallalin.common.bean.OrderInfo

/**
 * The web-payment flow of ZalveLiaService: the product being paid, the order the server opened
 * for it, and whether a payment waits to be checked when the member comes back from the page.
 * The metric collector reads the same state for its events.
 */
class PaymentState {
    var paymentParam: CustomPaymentParam? = null
        private set
    var productId: String = ""
        private set
    var orderId: String = ""
        private set
    private var inProgress = false
    private var lastStart = 0L

    fun isInProgress() = inProgress

    /** Refuses a start within [MIN_START_INTERVAL_MS] of the previous one (a double tap). */
    fun canStart(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastStart < MIN_START_INTERVAL_MS) return false
        lastStart = now
        return true
    }

    fun save(param: CustomPaymentParam) {
        paymentParam = param
        productId = param.productId
        orderId = ""
        inProgress = true
    }

    fun setOrderInfo(orderInfo: OrderInfo) {
        orderId = orderInfo.orderId
    }

    /** The order to check on return. */
    fun getPendingKey() = orderId

    /** The order of the last payment, kept after clear() for its result. */
    fun nextPendingId() = orderId

    fun clear() {
        inProgress = false
        paymentParam = null
    }

    companion object {
        const val MIN_START_INTERVAL_MS = 1000L
    }
}
