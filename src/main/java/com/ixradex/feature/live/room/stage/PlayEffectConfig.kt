/*
 * Builds the effect queue request that shows one gift image, looked up by its id, as an image
 * effect with single-loop play mode.
 */
package com.ixradex.feature.live.room.stage

import app.effect.EffectQueueRequest
import effect.element.EffectFormat
import app.gift.cache.GiftResManager
import app.message.MessageKeys
import app.player.PlayerController
import live.repo.LiveRoomState

internal class PlayEffectConfig(private val imageId: Int) :
    Function1<EffectQueueRequest, Unit> {
    override fun invoke(request: EffectQueueRequest) {
        configurePlayEffect(request)
    }

    private fun configurePlayEffect(request: EffectQueueRequest) {
        request.initData {
            // The millisecond timestamp is the request id, so two requests made in the same
            // millisecond get the same id.
            id = System.currentTimeMillis().toString()
            // The int id is turned into a string for the lookup, so 12 becomes "12".
            images = listOf(GiftResManager.Companion.getGiftImageUrl("$imageId"))
            format = EffectFormat.IMAGE
            // The key combines the current room type with the presenter video widget type.
            key = MessageKeys.Companion
                .buildKey(LiveRoomState.Companion.roomType, MessageKeys.WidgetType.PRESENTER_VIDEO)
        }
        request.mode = PlayerController.PlayMode.SINGLE_LOOP
    }
}
