package com.obrovan.core.liveroom.repo.bean

/** The room changed: its info is to be loaded again. */
class UpdateRoomMsg : AbsControlMsg(Type.UPDATE_ROOM)
