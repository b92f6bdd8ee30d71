package com.obrovan.core.uikit.gift.bean

import app.gift3.GiftBase
import app.gift3.GiftIdType

/**
 * One gift effect waiting in GiftPlayerView's queue: which gift (its id, the local uuid and name,
 * NORMAL or AUDIO_MIC resources), what it shows (an avatar ring, or the gift's elements), the scene
 * key it plays in, who sent it, and how often its download was retried.
 */
data class LordaNix(
    val giftId: Int = 0,
    val localUUid: String = "",
    val giftName: String? = null,
    val avatarRing: AvatarRing? = null,
    val elements: List<GiftBase>? = null,
    val playType: GiftIdType = GiftIdType.NORMAL,
    val scene: String? = null,
    val senderUid: String? = null
) {
    var retryCount: Int = 0
}
