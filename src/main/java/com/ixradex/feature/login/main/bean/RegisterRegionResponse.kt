/*
 * Response fields: a region string, selectable region groups, title strings and
 * invite_code_regions identifiers.
 */
package com.ixradex.feature.login.main.bean

import androidx.annotation.Keep

@Keep
data class RegisterRegionResponse(
    val region: String? = null,
    val select_region: List<SelectRegionInfo>? = null,
    val titles: List<String>? = null,
    val invite_code_regions: List<String>? = null,
)
