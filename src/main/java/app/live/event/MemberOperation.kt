package app.live.event

import app.live.room.RoomMember

/**
 * 成员操作
 */
open class MemberOperation(var operateMember: RoomMember) : LiveEvent()
