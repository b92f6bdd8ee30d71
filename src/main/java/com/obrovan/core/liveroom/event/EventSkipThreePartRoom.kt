package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// 跳转到三部分房间
@Keep
data class EventSkipThreePartRoom(var videoRoomId: String)
