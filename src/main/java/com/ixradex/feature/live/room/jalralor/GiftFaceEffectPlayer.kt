/*
 * Configures an effect queue request for a gift face track on the audio mic widget, keyed by the
 * track id and the current room type.
 */
package com.ixradex.feature.live.room.jalralor

import app.effect.EffectQueueRequest
import app.gift3.GiftIdType
import app.message.MessageKeys
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import live.repo.LiveRoomState

class GiftFaceEffectPlayer(private val track: GiftFaceTrack?) {
    fun playGiftEffect(playEffect: EffectQueueRequest) {
        playEffect.initData {
            val builder = this
            // With a null track, track?.id is null and toString() gives the text null, so both id
            // and cacheKey carry that text.
            builder.id = track?.id.toString()
            // Cache key is GiftIdType.AUDIO_MIC.getPrefix() followed by the track id.
            builder.cacheKey = GiftIdType.AUDIO_MIC.getPrefix() + track?.id.toString()
            // The timestamp is the current epoch time in milliseconds, as a string.
            builder.timestamp = System.currentTimeMillis().toString()
            builder.forceRefresh = true
            builder.messageKey = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.AUDIO_MIC)
        }
    }
}
