/*
 * Fills an effect request for one wealth level effect: its single URL, played once, a millisecond
 * timestamp as request id, and a key built from the room type and the top wealth level widget
 * type.
 */
package com.ixradex.feature.live.level

import effect.element.EffectRequest
import live.level.model.WealthLevelEffectData
import live.repo.LiveRoomState
import app.message.MessageKeys

internal class PlayEffectConfigurer(private val effect: WealthLevelEffectData) : (EffectRequest) -> Unit {
    override fun invoke(request: EffectRequest) {
        request.urls = listOf(effect.effectUrl)
        request.looping = false
        request.requestId = System.currentTimeMillis().toString()
        request.key = MessageKeys.buildKey(LiveRoomState.getRoomType(), MessageKeys.WidgetType.TOP_WEALTH_LEVEL)
    }
}
