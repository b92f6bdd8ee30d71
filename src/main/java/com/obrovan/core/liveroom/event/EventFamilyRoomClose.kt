package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

/**
 * 关闭家族房
 */
@Keep
data class EventFamilyRoomClose(
    val roomId: String,
    val mode: Int
)
