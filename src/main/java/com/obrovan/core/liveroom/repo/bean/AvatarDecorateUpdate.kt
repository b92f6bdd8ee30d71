package com.obrovan.core.liveroom.repo.bean

/**
 * A member's new avatar frame in the room: the frame's gift id, its animation file name and URL,
 * and the still image shown while the animation loads.
 */
class AvatarDecorateUpdate {
    var memberId: String? = null
    var effectId: Int? = null
    var effectName: String? = null
    var effectUrl: String? = null
    var effectDefaultUrl: String? = null

    override fun toString(): String =
        "AvatarDecorateUpdate(memberId=$memberId, effectId=$effectId, effectName=$effectName, effectUrl=$effectUrl)"
}
