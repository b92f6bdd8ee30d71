/*
 * Configures an effect player's listener so that both the success and the error callback hide the
 * given player view, leaving it hidden whichever way playback ends.
 */
package com.ixradex.member_detail.ui

import com.obrovan.core.effect.view.view.EffectPlayerView
import player.EffectPlayer.ListenerConfig

public class PlayEffectCallbacks(
    private val view: EffectPlayerView
) : Function1<ListenerConfig, Unit> {
    override fun invoke(config: ListenerConfig) {
        configureCallbacks(config)
    }

    fun configureCallbacks(config: ListenerConfig) {
        config.setOnSuccess(EffectSuccessHandler(view))
        config.setOnError(EffectErrorHandler(view))
    }
}
