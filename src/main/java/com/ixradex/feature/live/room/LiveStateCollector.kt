/*
 * Maps each live-state emission to a fragment action: finishing the room, handling a stop, showing
 * the error message, or hiding it once living; null and other states do nothing.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import effect.state.LiveState

internal class LiveStateCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<LiveState?> {
    override suspend fun emit(value: LiveState?) {
        handleState(value)
    }

    private fun handleState(value: LiveState?) {
        when (value) {
            is LiveState.Finish -> fragment.finishRoom("RoomUiState.Finish")
            is LiveState.LiveStopped -> fragment.handleLiveStopped()
            is LiveState.Error -> fragment.showLiveRoomError(value.message)
            is LiveState.Living -> fragment.hideLiveRoomError()
            else -> Unit
        }
    }
}

suspend fun MatchmakingRoomFragment.collectLiveState() {
    // Matchmaking rooms collect T2's flow through LiveStateEmitter instead.
    mRoomViewModel.T2().collect(LiveStateEmitter(this))
}
