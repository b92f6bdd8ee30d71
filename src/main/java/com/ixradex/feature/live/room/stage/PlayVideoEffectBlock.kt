/*
 * Fills an effect queue request with VideoRequestBlock data for the given id, leaving the play
 * mode unchanged.
 */
package com.ixradex.feature.live.room.stage

import app.effect.EffectQueueRequest

class PlayVideoEffectBlock(
    val id: Int
) : (EffectQueueRequest) -> Unit {
    override fun invoke(request: EffectQueueRequest) {
        request.initData(
            VideoRequestBlock(id)
        )
    }
}
