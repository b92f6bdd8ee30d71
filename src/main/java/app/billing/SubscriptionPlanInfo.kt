/*
 * Describes one subscription plan by its plan id, formatted price and currency.
 */
package app.billing

data class SubscriptionPlanInfo(
    val planId: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
