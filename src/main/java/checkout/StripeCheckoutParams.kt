package checkout

import app.billing.ProductDetails

/**
 * The parameters of a Google Play payment: the scene, the store's product id, the price shown
 * (code) and the extra sent with the order; a subscription also names its offer token.
 */
data class StripeCheckoutParams(
    val scene: String,
    override val productId: String,
    val code: String,
    val extra: String,
    val isSubscription: Boolean = false,
    val offerToken: String = ""
) : ProductDetails {
    override val planId: String
        get() = productId
    override val currencyCode: String
        get() = code
    override val name: String
        get() = extra
}
