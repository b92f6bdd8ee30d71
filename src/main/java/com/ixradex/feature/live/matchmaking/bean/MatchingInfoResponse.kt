package com.ixradex.feature.live.matchmaking.bean

import androidx.annotation.Keep

/**
 * 匹配信息响应
 */
@Keep
data class MatchingInfoResponse(
    val match_id: Int = 0,
    // 倒计时
    val countdown: Long = 0L,
    // 倒计时时间戳
    val countdown_ts: Long = 0L,
    // 呼叫间隔
    val call_interval: Long = 0L
)
