package googlepay

import app.billing.Products

/**
 * 查询商品列表返回结果
 */
data class ProductQueryResult(
    val isSuccess: Boolean,
    val errorCode: Int = 0,
    val errorMessage: String = "",
    val products: Products = Products.empty
)
