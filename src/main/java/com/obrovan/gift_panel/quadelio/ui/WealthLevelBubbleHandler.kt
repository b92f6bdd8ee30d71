/*
 * Waits for the bubble's display duration, then runs the fragment's animate2Show.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.core.liveroom.event.EventWealthLevelBubble
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class WealthLevelBubbleHandler(
    private val fragment: SendQuadeLioFragment,
    private val bubble: EventWealthLevelBubble,
) {

    suspend fun show() {
        withContext(Dispatchers.IO) {
            // showDuration is in seconds, so 3 means 3000 ms. The wait suspends on the IO
            // dispatcher.
            delay(bubble.showDuration * 1000L)
        }
        fragment.animate2Show()
    }
}
