/*
 * Callback that fills an EffectRequest's effectId from a GuardianEffect that may be null.
 */
package com.ixradex.member_detail.ui

import com.ixradex.feature.foundation.bean.GuardianEffect
import effect.element.EffectRequest

internal class OnGuardianEffectPlay(
    private val effect: GuardianEffect?,
) : Function1<EffectRequest, Unit> {
    override fun invoke(playEffect: EffectRequest) {
        // A null effect makes the id null, and null.toString() gives the string "null".
        playEffect.effectId = effect?.id.toString()
    }
}
