package app.pay.callback

import app.billing.Products

/** The store's answer to a product query: whether it succeeded, and the products it found. */
interface ProductListCallback {
    fun onProductList(success: Boolean, products: Products)
}
