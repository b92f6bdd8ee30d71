/*
 * A LIVE_ROOM_NEW_SIGN control message with no fields of its own.
 */
package com.obrovan.core.liveroom.repo.bean

class LiveRoomNewSignMsg : AbsControlMsg(Type.LIVE_ROOM_NEW_SIGN) {

}
