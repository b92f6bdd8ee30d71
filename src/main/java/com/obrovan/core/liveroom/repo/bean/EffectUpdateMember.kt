package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep

/**
 * Both fields default to null until something assigns them.
 */
@Keep
class EffectUpdateMember {
    var id: String? = null
    var avatar_frame: AvatarFrame? = null
}
