/*
 * Pairs a product id with a flag for subscription or one-time purchase.
 */
package app.billing

data class ProductParam(
    /**
     * 商品id
     */
    val productId: String,
    /**
     * 为true表示当前是内购订阅的产品id,为false表示当前是内购一次性商品的产品id
     */
    val isSubs: Boolean
)
