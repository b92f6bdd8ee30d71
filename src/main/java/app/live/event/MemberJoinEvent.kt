package app.live.event

import app.live.room.RoomMember

// 成员加入事件
class MemberJoinEvent(val roomMember: RoomMember) : MemberOperation(roomMember)
