/*
 * Points an effect request at the gift-button SVGA animation and sets it to loop.
 */
package com.ixradex.feature.live.room.input

import effect.element.EffectRequest

object GiftButtonEffectSetup {
    fun configure(effectRequest: EffectRequest) {
        effectRequest.setSource("live_room_input_gift_button.svga")
        effectRequest.setLoop(true)
    }
}
