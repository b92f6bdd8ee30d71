package com.ixradex.feature.foundation.event

import androidx.annotation.Keep

/**
 * 日常页面刷新事件
 *
 * @param refreshWithIm 是否需要同时刷新IM
 */
@Keep
data class QuadaDexHallRefreshEvent(val refreshWithIm: Boolean = false)
