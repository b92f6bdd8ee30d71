/*
 * Configures an effect request that plays a mic's effect in single-loop mode on the audio mic
 * widget, switching to image format on low-memory devices.
 */
package com.ixradex.feature.live.room.jalralor

import app.effect.EffectQueueRequest
import app.message.MessageKeys
import app.player.PlayerController
import effect.element.EffectFormat
import live.repo.LiveRoomState
import appconfig.AppConfigHolder

class LoopEffectPlayer(private val micId: Int) {
    fun playMicLoopEffect(playEffect: EffectQueueRequest) {
        playEffect.initData {
            val builder = this
            builder.id = micId.toString()
            builder.timestamp = System.currentTimeMillis().toString()
            builder.messageKey = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.AUDIO_MIC)
            // If any link in the config chain is null, this gives false and the builder keeps its
            // default format.
            val isLowMemoryDevice = AppConfigHolder.AppInfo.config().settings().modules?.effect?.isLowMemoryDevice() ?: false
            if (isLowMemoryDevice) {
                builder.format = EffectFormat.IMAGE
            }
        }
        // The loop mode is set on the request itself after initData, not on the builder.
        playEffect.mode = PlayerController.PlayMode.SINGLE_LOOP
    }
}
