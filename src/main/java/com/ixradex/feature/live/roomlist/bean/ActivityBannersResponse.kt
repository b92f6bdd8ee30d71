/*
 * Wraps the list of banner groups, which defaults to null rather than empty.
 */
package com.ixradex.feature.live.roomlist.bean

import androidx.annotation.Keep

@Keep
//房间列表-banner参数
data class ActivityBannersResponse(val banners: List<ActivityBannersInfo>? = null)
