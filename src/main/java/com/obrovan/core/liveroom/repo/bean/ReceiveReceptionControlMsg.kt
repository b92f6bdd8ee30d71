/*
 * Reception control message tagged RECEPTION: mic id and type, member id, optional target member,
 * and a duration that defaults to zero.
 */
package com.obrovan.core.liveroom.repo.bean

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

class ReceiveReceptionControlMsg(
    val micId: Int,
    val micType: String,
    val memberId: String,
    val target: RoomMemberBean?,
    val duration: Int = 0
) : AbsControlMsg(AbsControlMsg.Type.RECEPTION)
