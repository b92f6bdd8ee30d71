/*
 * Wraps a product list; empty always returns one shared empty instance.
 */
package app.billing

data class Products(
    val products: List<Product>,
) {
    companion object {
        private val EMPTY = Products(emptyList())
        val empty: Products
            get() = EMPTY
    }
}
