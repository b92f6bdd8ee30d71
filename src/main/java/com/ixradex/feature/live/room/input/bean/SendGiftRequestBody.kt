/*
 * Describes one gift send, where gift, room and live ids and mode default to 0, gift_count
 * defaults to 1, and target_ids, scene_type and chat_id are optional.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

@Keep
data class SendGiftRequestBody(
    val gift_id: Int = 0,
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val target_ids: List<String>? = null,
    val scene_type: String? = null,
    val gift_count: Int = 1,
    val chat_id: String? = null,
    val recommend_key: String = ""
)
