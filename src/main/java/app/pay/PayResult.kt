/*
 * Payment outcome holding the order id, purchased product ids and a shared EMPTY instance.
 */
package app.pay

data class PayResult(
    val orderId: String,
    val productIds: List<String>
) {
    companion object {
        val EMPTY = PayResult("", emptyList())
    }
}
