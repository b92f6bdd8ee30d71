package com.obrovan.core.liveroom.event

import androidx.annotation.Keep

// 直播间发送文字消息
@Keep
data class EventLiveSendMessage(
    val roomId: Long = 0L,
    val mode: Int = 0,
    val content: String? = null,
    val extMap: Map<String, Any>? = null
)
