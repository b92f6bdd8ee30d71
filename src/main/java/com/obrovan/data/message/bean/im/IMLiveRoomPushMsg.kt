package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/** A followed member went live (IM type GO_LIVE_PUSH): the room, and the banner shown for displayTime ms. */
@Keep
data class IMLiveRoomPushMsg(
    val roomId: String?,
    val liveId: String?,
    val mode: Int,
    val status: Int,
    val avatar: String?,
    val displayTime: Int,
    val content: String?,
    val title: String?,
    val buttonText: String?,
    val buttonAction: Int,
    val source: String?
) : AbsIMMsg()
