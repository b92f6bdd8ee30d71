package com.ixradex.feature.live.matchmaking.bean

import androidx.annotation.Keep

/**
 * 结束匹配 请求体
 */
@Keep
data class EndMatchingRequestBody(
    val room_id: Long = 0L,
    val live_id: Long = 0L,
    val mode: Int = 0,
    val match_id: Int = 0
)
