package com.obrovan.core.liveroom.repo.bean

/** 邀请: the member is invited to the mic [micId] of room [roomId]; [free] when the room pays. */
class ReceiveInviteControlMsg(
    val micId: Int,
    val micType: String,
    val free: Boolean,
    val simplify: Int,
    val roomId: Long
) : AbsControlMsg(Type.RECEIVE_INVITE)
