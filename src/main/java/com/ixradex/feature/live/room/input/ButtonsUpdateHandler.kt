/*
 * Rebuilds the buttons recycler view from each non-null button list, then restarts the marquee one
 * second later.
 */
package com.ixradex.feature.live.room.input

import app.chat.model.ButtonItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

internal class ButtonsUpdateHandler(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<List<ButtonItem>?> {

    override suspend fun emit(value: List<ButtonItem>?) {
        Logger.get().logInfo(fragment.TAG, "initViewModel :: it size = ${value?.size}")
        // A null emission is only logged and leaves the buttons unchanged.
        if (value != null) {
            fragment.initButtonsRecyclerView(value)
            delay(1000L)
            fragment.startMarqueeAnimation()
        }
    }
}
