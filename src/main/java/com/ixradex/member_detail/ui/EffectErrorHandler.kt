/*
 * Error callback for an effect player that hides the player view when playback fails; the error,
 * request and resource are taken to fit the callback's shape but are not read.
 */
package com.ixradex.member_detail.ui

import android.view.View
import com.obrovan.core.effect.view.view.EffectPlayerView
import effect.element.EffectRequest
import effect.element.EffectRes

public class EffectErrorHandler(
    private val view: EffectPlayerView
) : Function3<Throwable, EffectRequest, EffectRes?, Unit> {
    override fun invoke(error: Throwable, request: EffectRequest, effectRes: EffectRes?) {
        onEffectError(error, request, effectRes)
    }

    fun onEffectError(error: Throwable, request: EffectRequest, effectRes: EffectRes?) {
        view.setVisibility(View.GONE)
    }
}
