/*
 * Holds withdrawal flags and texts in mutable fields that default to false or null.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class WithDrawResponse(
    var is_open: Boolean = false,
    var tip: String? = null,
    var exchange_title: String? = null,
    var exchange_info: String? = null,
    var is_host: Boolean = false,
)
