/*
 * Live permission data with an optional room list, a required matchmakers_btn int and an optional
 * button URL.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import androidx.annotation.Keep

@Keep
data class LivePermissionsResponse(
    val room_list: List<RoomTypeInfo>? = null,
    val matchmakers_btn: Int,
    val matchmakers_btn_url: String? = null
)
