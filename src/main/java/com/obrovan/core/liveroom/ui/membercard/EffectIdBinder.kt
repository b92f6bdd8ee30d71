/*
 * Sets the id of each EffectRequest it receives from the held GuardianEffect, and invoke just
 * forwards to setEffectId. A null effect or null id becomes the text "null" through toString.
 */
package com.obrovan.core.liveroom.ui.membercard

import Qs.EffectRequest
import com.ixradex.feature.foundation.bean.GuardianEffect

class EffectIdBinder(private val effect: GuardianEffect?) : Function1<EffectRequest, Unit> {
    public fun setEffectId(playEffect: EffectRequest) {
        playEffect.setId(effect?.id.toString())
    }

    override fun invoke(playEffect: EffectRequest) {
        setEffectId(playEffect)
    }
}
