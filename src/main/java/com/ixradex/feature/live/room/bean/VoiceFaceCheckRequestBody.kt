/*
 * Request body with room and live ids, a mode, and VoiceFaceCheckInfo entries.
 */
package com.ixradex.feature.live.room.bean

import androidx.annotation.Keep

@Keep
data class VoiceFaceCheckRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val info: List<VoiceFaceCheckInfo>? = null
)
