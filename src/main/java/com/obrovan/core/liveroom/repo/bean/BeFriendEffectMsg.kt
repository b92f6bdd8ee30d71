package com.obrovan.core.liveroom.repo.bean

import com.obrovan.data.live.datasource.server.response.RoomMemberBean

/** Two members became friends: both members, the text on its background and the top effect to play. */
class BeFriendEffectMsg(
    val leftMember: RoomMemberBean?,
    val rightMember: RoomMemberBean?,
    val content: String?,
    val contentBg: String?,
    val effectId: Int,
    val effectDuration: Long
) : AbsControlMsg(Type.BE_FRIEND_EFFECT)
