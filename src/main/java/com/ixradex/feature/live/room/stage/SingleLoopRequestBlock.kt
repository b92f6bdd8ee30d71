/*
 * Fills an effect request with the id as text, the current epoch-millisecond time as text, and a
 * presenter-video key for the room type.
 */
package com.ixradex.feature.live.room.stage

import app.message.MessageKeys
import effect.element.EffectRequest
import live.repo.LiveRoomState

class SingleLoopRequestBlock(val id:Int) : (EffectRequest) -> Unit {
    override fun invoke(request: EffectRequest) {
        request.requestId=id.toString()
        request.timestamp=System.currentTimeMillis().toString()
        request.key=MessageKeys.buildKey(LiveRoomState.roomType, MessageKeys.WidgetType.PRESENTER_VIDEO)
    }
}
