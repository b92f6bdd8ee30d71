/*
 * Suspends for bubble.showDuration times 1000 ms, so a duration of 3 waits 3000 ms.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.core.liveroom.event.EventWealthLevelBubble
import kotlinx.coroutines.delay

class BubbleShowDelay(private val bubble: EventWealthLevelBubble) {
    suspend operator fun invoke() {
        delay(bubble.showDuration * 1000L)
    }
}
