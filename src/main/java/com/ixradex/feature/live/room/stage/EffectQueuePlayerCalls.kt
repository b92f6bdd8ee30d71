package com.ixradex.feature.live.room.stage

import app.effect.EffectQueueRequest
import com.obrovan.core.effect.queue.view.EffectQueuePlayerView

/** Hands the seat's effect player to block, which queues the effects to show. */
fun EffectQueuePlayerView.bindCallback(block: (EffectQueuePlayerView) -> Unit) = block(this)

fun EffectQueuePlayerView.playVideo(resId: Int) = queueEffect(seatEffect(resId))

fun EffectQueuePlayerView.playAudio(resId: Int) = queueEffect(seatEffect(resId))

fun EffectQueuePlayerView.playLoopAudio(resId: Int) = addSingleLoopEffect(seatEffect(resId))

private fun seatEffect(resId: Int) = EffectQueueRequest().apply { initData(VideoRequestBlock(resId)) }
