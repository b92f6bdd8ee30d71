/*
 * Holds one diamond product: its id, name, price text and SKU.
 */
package app.store2

data class DiamondBean(
    var id: String,
    var name: String,
    var price: String,
    var sku: Sku
)
