/*
 * Holds room id, live id, mode and optional content for one message, with the numbers defaulting
 * to 0.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep

@Keep
data class SendMsgRequestBody(
    val room_id: Long = 0,
    val live_id: Long = 0,
    val mode: Int = 0,
    val content: String? = null
)
