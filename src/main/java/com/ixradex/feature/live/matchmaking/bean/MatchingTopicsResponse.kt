package com.ixradex.feature.live.matchmaking.bean

import androidx.annotation.Keep

/**
 * topics 列表响应
 */
@Keep
data class MatchingTopicsResponse(
    val topic_list: List<MatchingTopicData>? = null
)
