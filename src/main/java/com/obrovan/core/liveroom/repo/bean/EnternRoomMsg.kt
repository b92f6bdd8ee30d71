package com.obrovan.core.liveroom.repo.bean

/** A member entered the chat room. */
class EnternRoomMsg : AbsControlMsg(Type.ENTER_ROOM)
