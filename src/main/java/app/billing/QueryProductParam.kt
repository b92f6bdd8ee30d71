/*
 * Product query with scene, product params and optional extra, defaulting empty.
 */
package app.billing

data class QueryProductParam(
    val scene: String,
    val productParams: List<ProductParam>,
    val extra: String = "",
) {

    val isProductParamsEmpty: Boolean
        get() = productParams.isEmpty()
}
