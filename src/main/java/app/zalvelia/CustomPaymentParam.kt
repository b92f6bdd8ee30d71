/*
 * Carries the fields of a custom payment request and exposes them through ProductDetails, with
 * planId mapped to productId, currencyCode to formattedPrice and name to extra.
 */
package app.zalvelia

import app.billing.ProductDetails

data class CustomPaymentParam(
    val scene: String,
    override val productId: String,
    val formattedPrice: String,
    val paymentType: String,
    val tradeType: String,
    val extra: String
) : ProductDetails {
    override val planId: String
        get() = productId
    override val currencyCode: String
        get() = formattedPrice
    override val name: String
        get() = extra
}
