/*
 * Shared product view; isValid requires non-empty planId and name, but ignores currencyCode.
 */
package app.billing

interface ProductDetails {
    val productId: String
    val name: String
    val currencyCode: String
    val planId: String
    fun isValid(): Boolean {
        return planId.isNotEmpty()
                && name.isNotEmpty()
    }
}
