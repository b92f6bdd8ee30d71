package com.obrovan.core.liveroom.repo.bean

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/** 上麦: a member applies for the mic [micId] of [micType]. */
class ReceiveApplyControlMsg(
    val micId: Int,
    val micType: String,
    val memberId: String,
    val target: RoomMemberBean?
) : AbsControlMsg(Type.APPLY)
