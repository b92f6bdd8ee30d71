/*
 * Mutable holder pairing a nullable member id with a nullable avatar frame.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep
import com.ixradex.feature.live.room.input.bean.AvatarFrame

@Keep
class EffectUpdateMember {
    var id: String? = null
    var avatar_frame: AvatarFrame? = null
}
