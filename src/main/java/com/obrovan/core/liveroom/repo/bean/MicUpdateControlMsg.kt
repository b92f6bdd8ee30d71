package com.obrovan.core.liveroom.repo.bean

import app.live.room.RoomMember

/**
 * 麦位变化
 */
class MicUpdateControlMsg(var member: RoomMember?, var operation: Int = 0) : AbsControlMsg(Type.MIC_OP)
