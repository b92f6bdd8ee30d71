/*
 * Maps numeric order result codes onto a fixed set of singleton statuses.
 */
package paypal2

sealed class OrderStatus {
    object Unknown : OrderStatus()
    object Paid : OrderStatus()
    object Pending : OrderStatus()
    object Cancelled : OrderStatus()

    companion object {
        /**
         * Any unlisted code, such as 2 or -1, yields Unknown.
         */
        fun fromCode(code: Int): OrderStatus = when (code) {
            1 -> Paid
            3 -> Pending
            4 -> Cancelled
            else -> Unknown
        }
    }
}
