/*
 * Configures a one-shot effect request for a mic on the audio mic widget, using the mic id as the
 * request id and turning reuse off.
 */
package com.ixradex.feature.live.room.jalralor

import app.effect.EffectQueueRequest
import app.message.MessageKeys
import live.repo.LiveRoomState

class MicEffectPlayer(private val micId: Int) {
    fun playMicEffect(playEffect: EffectQueueRequest) {
        playEffect.initData {
            val builder = this
            builder.id = micId.toString()
            builder.reuse = false
            builder.timestamp = System.currentTimeMillis().toString()
            builder.messageKey = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.AUDIO_MIC)
        }
    }
}
