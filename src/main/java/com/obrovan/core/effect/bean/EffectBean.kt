/*
 * Groups three nullable effect lists: medals, full-screen medals and avatar entries.
 */
package com.obrovan.core.effect.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
data class EffectBean(var medals: List<MedalBean>? = null,
                      var full_screen: List<MedalBean>? = null,
                      var avatar: List<EffectInfoBean>? = null) : MediaEntityBase() {

    /**
     * Prints only medals; full_screen and avatar are left out.
     */
    override fun toString(): String {
        return "EffectBean(medals:$medals)"
    }
}
