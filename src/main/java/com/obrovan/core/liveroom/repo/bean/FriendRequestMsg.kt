package com.obrovan.core.liveroom.repo.bean

import friend.live.LiveAddFriendState

/** 好友请求 between two members of the room. */
class FriendRequestMsg(val state: LiveAddFriendState) : AbsControlMsg(Type.FRIEND_REQUEST)
