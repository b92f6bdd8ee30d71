package com.obrovan.core.liveroom.repo.bean

/**
 * IM指令：加入新的房间
 * @param mode 该房间的群模式
 * @param toast toast提示内容 */
class JoinNewRoomMsg(val roomId: Long, val liveId: Long, val mode: Int, val toast: String?) : AbsControlMsg(Type.JOIN_NEW_ROOM)
