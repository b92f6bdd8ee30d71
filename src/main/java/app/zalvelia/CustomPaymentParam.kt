package app.zalvelia

import app.billing.ProductDetails

/**
 * pay() casts its ProductDetails to this type, so callers must pass this class.
 */
data class CustomPaymentParam(
    override val scene: String,
    override val productId: String,
    override val formattedPrice: String,
    val paymentType: String,
    val tradeType: String,
    override val extra: String
) : ProductDetails
