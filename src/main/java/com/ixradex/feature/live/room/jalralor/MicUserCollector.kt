/*
 * Passes every emitted list of mic users, including an empty one, to the view model to update the
 * seats.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveFriendMicBean
import kotlinx.coroutines.flow.FlowCollector

internal class MicUserCollector(
    private val fragment: JalraLorFragment,
) : FlowCollector<List<LiveFriendMicBean>> {
    override suspend fun emit(value: List<LiveFriendMicBean>) {
        fragment.viewModel.updateMicSeats(value)
    }
}
