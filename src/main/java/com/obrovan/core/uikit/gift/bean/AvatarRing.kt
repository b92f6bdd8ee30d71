package com.obrovan.core.uikit.gift.bean

/** What an avatar-ring gift animation shows: the sender's avatar and the line under it. */
class AvatarRing {
    var senderTip: String? = null
    var avatarUrl: String? = null
}
