/*
 * Immutable switch flag, defaulting to false, plus optional H5 URL, version and zip type.
 */
package com.pelvinix.ixradex.utils.bean

import androidx.annotation.Keep

@Keep
data class WebviewResResponse(
    val switch: Boolean = false,
    val h5_url: String? = null,
    val version: String? = null,
    val zip_type: String? = null
)
