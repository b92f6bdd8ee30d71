/*
 * Carries a user's account, avatar, nickname, sex, age and effect data, with the nullable fields
 * defaulting to null and sex and age to 0.
 */
package com.ixradex.feature.live.room.input.bean

import androidx.annotation.Keep
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.core.liveroom.ui.chat.bean.MemberSpecialEffectBean

@Keep
data class ExtInfo(
    val account: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val special_effect: MemberSpecialEffectBean? = null,
    val effect: Map<String, List<EffectItem>>? = null
) {

}
