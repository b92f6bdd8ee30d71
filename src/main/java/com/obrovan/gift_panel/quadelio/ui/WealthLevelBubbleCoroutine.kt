/*
 * Waits for the bubble's show duration on the main dispatcher, then calls animate2Show in the
 * caller's context. If the wait is cancelled, the animation is skipped.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.core.liveroom.event.EventWealthLevelBubble
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WealthLevelBubbleCoroutine(
    private val fragment: OutsideQuadeLioFragment,
    private val bubble: EventWealthLevelBubble
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            BubbleShowDelay(bubble).invoke()
        }
        fragment.animate2Show()
    }
}
