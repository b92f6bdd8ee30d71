/*
 * Holds a nullable member id and target id with four integer effect ids, each defaulting to 0.
 */
package com.obrovan.core.liveroom.repo.datasource.friend

import Tj.c_2
import androidx.annotation.Keep

@Keep
class FriendInfo {
    @c_2("member_id")
    var memberId: String? = null

    @c_2("target_id")
    var targetId: String? = null

    @c_2("video_mic_effect_id")
    var videoMicEffectId:Int = 0

    /**
     * Its c_2 tag reads audio_mic_effect_id, which differs from the property name.
     */
    @c_2("audio_mic_effect_id")
    var jalraLorEffectId:Int = 0

    @c_2("video_effect_id")
    var videoEffectId:Int = 0

    @c_2("audio_effect_id")
    var audioEffectId:Int = 0
}
