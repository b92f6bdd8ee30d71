package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

import pu.GiftFileUtils

/**
 * 后台状态事件
 */

@Keep
data class EventBackgroundState(val data: GiftFileUtils? = null)
