package app.live.event

import app.live.room.RoomMember

// 成员离开事件
class MemberLeaveEvent(val roomMember: RoomMember) : MemberOperation(roomMember)
