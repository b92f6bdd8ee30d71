/*
 * Sellers screen content: a header description and the mapped seller rows; either may be null.
 */
package app.quadatix

data class QuadaTixSellersUi(
    val desc: String? = null,
    val list: List<QuadaTixSellerBean>? = null
)
