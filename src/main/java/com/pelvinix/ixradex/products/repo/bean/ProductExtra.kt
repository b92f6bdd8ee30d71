/*
 * Extra product attributes nested in Product; counts default to zero and strings to null.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class ProductExtra(
    var hot: Int = 0,
    var bonus_count: Int = 0,
    var category: String? = null,
    var icon: String? = null,
    var prop_count: Int = 0
)
