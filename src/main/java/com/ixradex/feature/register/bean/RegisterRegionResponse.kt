/*
 * Holds a region string together with a nullable list of selectable regions.
 */
package com.ixradex.feature.register.bean

import androidx.annotation.Keep

@Keep
data class RegisterRegionResponse(
    val region: String? = null,
    val select_region: List<SelectRegionInfo>? = null
)
