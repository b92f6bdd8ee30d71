package app.live.event

import app.live.room.RoomMember

// 成员禁言
class MemberMuteEvent(val roomMember: RoomMember) : MemberOperation(roomMember)
