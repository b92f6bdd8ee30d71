/*
 * Immutable request body identifying a room, live session, chat room and target by id.
 */
package com.ixradex.feature.live.room.stage.bean

import androidx.annotation.Keep

@Keep
data class KickOutRequestBody(
    val room_id: Long = 0L,
    val live_id: Long = 0L,
    val chat_room_id: String? = null,
    val target_id: String? = null
)
