/*
 * Fills an effect request with the stored effect id, converted to a string, and sets its loop
 * value to one.
 */
package com.ixradex.member_detail.ui

import effect.element.EffectRequest

public class PlayEffectRepeat(
    private val effectId: Int
) : Function1<EffectRequest, Unit> {
    override fun invoke(effectRequest: EffectRequest) {
        configureEffect(effectRequest)
    }

    fun configureEffect(effectRequest: EffectRequest) {
        effectRequest.effectId = effectId.toString()
        effectRequest.loop = 1
    }
}
