/*
 * Maps each LiveState emission to a fragment action: finishing the room, handling a stopped live,
 * or showing or hiding the error view.
 */
package com.ixradex.feature.live.room

import effect.state.LiveState
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateConsumer(private val fragment: Angel7RoomFragment): FlowCollector<LiveState> {

    private suspend fun handleUiState(it: LiveState) {
        // Any other LiveState subtype is ignored. An error view stays shown until a Living state
        // hides it.
        when (it) {
            is LiveState.Finish -> {
                // The fixed reason string tells this finish apart from other finishRoom callers,
                // which pass their own reasons.
                fragment.finishRoom("RoomUiState.Finish")
            }
            is LiveState.LiveStopped -> {
                fragment.handleLiveStopped()
            }
            is LiveState.Error -> {
                fragment.showLiveRoomError(it.message)
            }
            is LiveState.Living -> {
                fragment.hideLiveRoomError()
            }
            else -> {}
        }
    }

    override suspend fun emit(value: LiveState) {
        handleUiState(value)
    }
}
