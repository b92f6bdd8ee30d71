package com.obrovan.core.liveroom.repo.bean

/**
 * 更新好友信息
 */
class LiveUpdateFriendInfoMsg : AbsControlMsg(Type.UPDATE_FRIEND_INFO) {

}
