/*
 * Titles split into the member's own list and the remaining list.
 */
package com.pelvinix.ixradex.feature.member.horor.bean

import androidx.annotation.Keep

@Keep
data class HonoraryTitleListResponse(
    val mine_medal_list: List<HonoraryTitleInfo>? = null,
    val rest_medal_list: List<HonoraryTitleInfo>? = null
)
