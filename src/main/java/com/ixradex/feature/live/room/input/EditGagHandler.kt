package com.ixradex.feature.live.room.input

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies the edit button gag UI, then restarts the marquee animation after a second.
 */
internal class EditGagHandler(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<Long> {

    override suspend fun emit(value: Long) {
        fragment.handleEditButtonGagUi(value)
        // The gag UI is applied first. The next value is handled only after the marquee restarts
        // one second later.
        delay(1000)
        fragment.startMarqueeAnimation()
    }
}
