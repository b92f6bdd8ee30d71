package com.ixradex.feature.live.matchmaking.bean

import androidx.annotation.Keep

/**
 * 切换 topic 请求体
 */
@Keep
data class ChangeTopicRequestBody(
    val room_id: Long = 0L,
    val live_id: Long = 0L,
    val mode: Int = 0,
    val topic_id: Int = 0,
    val match_id: Int = 0
)
