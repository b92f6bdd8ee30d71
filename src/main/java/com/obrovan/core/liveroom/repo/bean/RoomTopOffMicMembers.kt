/*
 * Control message tagged LIVE_ROOM_MEMBER_COUNT that carries a live id, a member count and a
 * timestamp.
 */
package com.obrovan.core.liveroom.repo.bean

class RoomTopOffMicMembers(val liveId: String?, val memberCount: Int, val timestamp: Long) :
    AbsControlMsg(AbsControlMsg.Type.LIVE_ROOM_MEMBER_COUNT)
