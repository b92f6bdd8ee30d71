/*
 * A LIVE_ROOM_BACKGROUND control message carrying a nullable LiveRoomExt room background.
 */
package com.obrovan.core.liveroom.repo.bean

class LiveRoomBgMsg(val roomBg : LiveRoomExt?) : AbsControlMsg(Type.LIVE_ROOM_BACKGROUND) {

}
