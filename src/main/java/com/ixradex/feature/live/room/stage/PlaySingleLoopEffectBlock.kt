/*
 * Fills an effect queue request with SingleLoopRequestBlock data for the given id, then switches
 * it to SINGLE_LOOP play mode.
 */
package com.ixradex.feature.live.room.stage

import app.effect.EffectQueueRequest
import app.player.PlayerController

class PlaySingleLoopEffectBlock(
    val id: Int
) : (EffectQueueRequest) -> Unit {
    override fun invoke(request: EffectQueueRequest) {
        request.initData(
            SingleLoopRequestBlock(id)
        )
        request.setMode(PlayerController.PlayMode.SINGLE_LOOP)
    }
}
