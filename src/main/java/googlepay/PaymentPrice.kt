/*
 * Holds a looked-up price. isValid rejects EMPTY and any price that lacks text, a currency, or a
 * positive micros amount.
 */
package googlepay

/**
 * 支付价格数据
 */
data class PaymentPrice(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
) {
    companion object {
        val EMPTY = PaymentPrice("", 0L, "")
    }

    val isValid: Boolean
        get() = formattedPrice.isNotEmpty() && priceAmountMicros > 0L && priceCurrencyCode.isNotEmpty()
}
