/*
 * Pairs a member id with a RoomMember transform; the default returns the receiver unchanged.
 */
package com.obrovan.core.liveroom.repo.bean

import app.live.room.RoomMember

class UpdateMemberMsg(
    var memberId: String,
    var update: RoomMember.() -> RoomMember = { this },
) : AbsControlMsg(AbsControlMsg.Type.UPDATE_MEMBERS)
