package com.obrovan.core.liveroom.repo.bean

/**
 * 进房间通知
 */
class EnterRoomChatRoomMsg(var followFrom: String? = null, var relations: ArrayList<String>? = null, var isMe: Boolean = false) :
    NormalChatRoomMsg() {
}
