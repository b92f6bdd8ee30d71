package com.obrovan.core.liveroom.ui.chat.event

import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg

/** A message to add to the live room's chat list. */
data class EventChatMsg(val msg: AbsChatRoomMsg)
