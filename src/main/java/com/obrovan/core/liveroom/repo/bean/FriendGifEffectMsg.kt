package com.obrovan.core.liveroom.repo.bean

/** A friend gift flies from [memberId] to [targetId] with the gift's icon. */
class FriendGifEffectMsg(val giftIcon: String, val memberId: String, val targetId: String) :
    AbsControlMsg(Type.FRIEND_GIFT_EFFECT)
