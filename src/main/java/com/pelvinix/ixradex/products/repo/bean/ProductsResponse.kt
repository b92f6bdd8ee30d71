/*
 * Holds pay methods, products, a tip and a first-recharge message, all mutable and null by
 * default.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ProductsResponse(
    var pays: List<PayMethod>? = null,
    var products: List<Product>? = null,
    var tip: String? = null,
    var msg_first_recharge: MsgFirstRecharge? = null,
)
