/*
 * Fills an EffectRequest to show one gift image. The index, as a string (5 becomes "5"), looks up
 * the URL, and the timestamp is the current epoch milliseconds as text.
 */
package com.ixradex.feature.live.room.stage

import app.gift.cache.GiftResManager
import app.message.MessageKeys
import effect.element.EffectFormat
import effect.element.EffectRequest
import live.repo.LiveRoomState

internal class ImageMessageRequestInitializer(
    private val index: Int
) {
    fun configureRequest(request: EffectRequest) {
        request.urls = listOf(GiftResManager.getGiftImageUrl(index.toString()))
        request.timestamp = System.currentTimeMillis().toString()
        request.format = EffectFormat.IMAGE
        // The key joins the current room type with the guest-video widget type.
        request.messageKey = MessageKeys.buildKey(
            LiveRoomState.getRoomType(),
            MessageKeys.WidgetType.GUEST_VIDEO
        )
    }
}
