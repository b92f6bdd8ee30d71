/*
 * Carries one product's fields; every property has a default, so it can be built with no
 * arguments.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class Product(
    var id: String? = null,
    var name: String? = null,
    var price: String? = null,
    var sku_type: Int = 0,
    var sku_count: Int = 0,
    var extra: ProductExtra? = null,
    var currency_price: String? = null,
    val icon: String? = null
)
