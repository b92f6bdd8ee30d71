package com.ixradex.feature.live.relation.room.stage.view

import app.effect.BaseEffectRequest
import app.effect.EffectRequestBuilder
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView
import effect.element.EffectRequest

/** The line effect view's calls on its effect player: a request built by block, played in its mode, and stop. */
class LineEffectRequestBuilder : EffectRequestBuilder<BaseEffectRequest>() {
    fun request(init: EffectRequest.() -> Unit) = initData(init)
}

fun EffectQueuePlayerView.playEffect(block: LineEffectRequestBuilder.() -> Unit) = play(LineEffectRequestBuilder().apply(block).build())

fun EffectQueuePlayerView.stop() = stopEffect()
