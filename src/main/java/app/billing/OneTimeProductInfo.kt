/*
 * Holds one one-time purchase price as formatted text, amount and currency.
 */
package app.billing

data class OneTimeProductInfo(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
