/*
 * Wraps the list of recommended lives, which defaults to null rather than empty.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
//房间列表可视化参数rooms
data class LiveRecommendPersonResponse(val lives: List<LiveRecommendPerson>? = null)
