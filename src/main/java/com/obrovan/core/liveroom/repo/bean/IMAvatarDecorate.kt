/*
 * Holds an optional list of EffectUpdateMember entries, which stays null until assigned.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep

@Keep
class IMAvatarDecorate {
    var special_effect_members :List<EffectUpdateMember>? = null
}
