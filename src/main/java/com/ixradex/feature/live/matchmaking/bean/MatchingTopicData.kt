package com.ixradex.feature.live.matchmaking.bean

import androidx.annotation.Keep

/**
 * topic 实体配置
 */
@Keep
data class MatchingTopicData(
    var id: Int = 0,
    var content: String? = null,
    var icon: String? = null
)
