package com.obrovan.core.liveroom.repo.bean

/** The room (cp room) has a new name. */
class RoomNameUpdateMsg(val text: String) : AbsControlMsg(Type.CP_ROOM_NAME_UPDATE)
