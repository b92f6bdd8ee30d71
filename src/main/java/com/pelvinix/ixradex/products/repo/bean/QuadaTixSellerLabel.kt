/*
 * A seller label made of an optional type string and value string.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class QuadaTixSellerLabel(
        val type: String? = null,
        val value: String? = null
)
