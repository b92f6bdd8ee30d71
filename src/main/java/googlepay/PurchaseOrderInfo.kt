/*
 * Order id with its product ids; an empty order id means no order, as in EMPTY.
 */
package googlepay

data class PurchaseOrderInfo(val orderId: String, val productIds: List<String>) {
    fun hasOrderId(): Boolean = orderId.isNotEmpty()

    companion object {
        @JvmField
        val EMPTY: PurchaseOrderInfo = PurchaseOrderInfo("", emptyList())

        @JvmStatic
        fun empty(): PurchaseOrderInfo = EMPTY
    }
}
