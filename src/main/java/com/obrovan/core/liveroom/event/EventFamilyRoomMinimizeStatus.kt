package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 家族房间切换收起/展开状态
 */
@Keep
data class EventFamilyRoomMinimizeStatus(val minimize: Boolean = false)
