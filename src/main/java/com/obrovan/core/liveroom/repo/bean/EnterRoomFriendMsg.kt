package com.obrovan.core.liveroom.repo.bean

/**
 * 好友进房间 自定义item 加载左右两个头像
 */
class EnterRoomFriendMsg(var leftAvatar: String? = null, var rightAvatar: String? = null, var richContent: String? = null) :
    AbsChatRoomMsg(Type.ENTER_ROOM) {
}
