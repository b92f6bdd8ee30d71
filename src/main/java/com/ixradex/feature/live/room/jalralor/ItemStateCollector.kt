/*
 * Forwards each live event from the room's item state flow to the view model's control message
 * handler.
 */
package com.ixradex.feature.live.room.jalralor

import app.live.event.LiveEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ItemStateCollector(
    private val fragment: JalraLorFragment,
) : FlowCollector<LiveEvent> {
    override suspend fun emit(value: LiveEvent) {
        fragment.viewModel.handleControlMsg(value)
    }
}
