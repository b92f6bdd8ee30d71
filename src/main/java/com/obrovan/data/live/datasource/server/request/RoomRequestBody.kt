/*
 * Room request body; every field has a default, so callers pass by name only the fields they need.
 */
package com.obrovan.data.live.datasource.server.request

import androidx.annotation.Keep

@Keep
data class RoomRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val follow_who: String? = null,
    val source: String? = null,
    val recommend_key: String = "",
    val is_high_priority_member: Boolean = false,
)
