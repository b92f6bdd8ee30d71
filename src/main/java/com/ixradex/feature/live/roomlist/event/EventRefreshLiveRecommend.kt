package com.ixradex.feature.live.roomlist.event

import androidx.annotation.Keep

/**
 * Asks the live room list to refresh its recommendations.
 */
@Keep
class EventRefreshLiveRecommend(
    val roomIds: List<Long>? = null,
    val liveIds: List<Long>? = null,
    val followId: String? = null,
    val isDoubleClickTab: Boolean = false,
)
