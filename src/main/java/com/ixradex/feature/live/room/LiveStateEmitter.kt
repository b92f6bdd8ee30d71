/*
 * Maps each emitted LiveState onto a fragment action. Finish closes the room, LiveStopped hands
 * off to the fragment, Error shows the message, and Living hides that error again. Any other state
 * is ignored.
 */
package com.ixradex.feature.live.room

import effect.state.LiveState
import kotlinx.coroutines.flow.FlowCollector

/*
 * Reacts to live room state changes.
 */
internal class LiveStateEmitter(private val fragment: MatchmakingRoomFragment) : FlowCollector<LiveState> {
    override suspend fun emit(value: LiveState) { handleRoomEvent(value) }

    private fun handleRoomEvent(event: LiveState) {
        fragment.run {
            if (event is LiveState.Finish) {
                // The literal string is the tag passed to finishRoom, naming the state that caused
                // the finish.
                finishRoom("RoomUiState.Finish")
            } else if (event is LiveState.LiveStopped) {
                handleLiveStopped()
            } else if (event is LiveState.Error) {
                showLiveRoomError(event.message)
            } else if (event is LiveState.Living) {
                // Living follows recovery, so it clears any error that an earlier Error state left
                // on screen.
                hideLiveRoomError()
            }
        }
    }

}
