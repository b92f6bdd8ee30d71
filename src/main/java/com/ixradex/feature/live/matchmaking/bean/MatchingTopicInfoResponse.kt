package com.ixradex.feature.live.matchmaking.bean

import androidx.annotation.Keep

/**
 * topic 信息响应
 */
@Keep
data class MatchingTopicInfoResponse(
    val topic: MatchingTopicData? = null
)
