/*
 * Identifies a game room: room_id and mode default to 0, the strings to null.
 */
package com.ixradex.feature.live.game.bean

import androidx.annotation.Keep

@Keep
data class GameRoomIdBean(
    val room_id: Long = 0,
    val sence_type: String? = null,
    val mode: Int = 0,
    val target_id: String? = null,
)
