/*
 * Holds an optional list of ProductV2 items and an optional tip, both null by default.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ProductsResponseV2(
    val product_list: List<ProductV2>? = null,
    val tip: String? = null,
)
