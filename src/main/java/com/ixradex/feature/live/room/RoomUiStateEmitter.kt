/*
 * Reacts to each LiveState from the flow by calling the matching fragment method: it finishes the
 * room, handles a stopped live, shows an error message or hides the error.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import effect.state.LiveState

class RoomUiStateEmitter(private val fragment: RelationRoomFragment) : FlowCollector<LiveState> {
    
    override suspend fun emit(value: LiveState) {
        handleUiState(value)
    }
    
    private fun handleUiState(state: LiveState) {
        // Any state not listed here falls to the empty branch and is ignored.
        when (state) {
            is LiveState.Finish -> fragment.finishRoom("RoomUiState.Finish")
            is LiveState.LiveStopped -> fragment.handleLiveStopped()
            is LiveState.Error -> fragment.showLiveRoomError(state.message)
            is LiveState.Living -> fragment.hideLiveRoomError()
            else -> {}
        }
    }
}
