/*
 * Success callback that hides the effect player view when the player reports success; paired with
 * the error handler, it hides the view on either outcome.
 */
package com.ixradex.member_detail.ui

import android.view.View
import com.obrovan.core.effect.view.view.EffectPlayerView
import effect.element.EffectRequest
import effect.element.EffectRes

public class EffectSuccessHandler(
    private val view: EffectPlayerView
) : Function2<EffectRequest, EffectRes?, Unit> {
    override fun invoke(request: EffectRequest, effectRes: EffectRes?) {
        onEffectSuccess(request, effectRes)
    }

    fun onEffectSuccess(request: EffectRequest, effectRes: EffectRes?) {
        view.setVisibility(View.GONE)
    }
}
