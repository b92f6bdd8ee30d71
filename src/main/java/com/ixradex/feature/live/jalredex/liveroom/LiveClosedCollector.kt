/*
 * Watches the room view model's live state flow and closes the 1v1 room when the live stops or
 * finishes, and collect suspends while the flow is collected.
 */
package com.ixradex.feature.live.jalredex.liveroom

import effect.state.LiveState
import kotlinx.coroutines.flow.FlowCollector
import live.jalredex.getLive1v1Logger

/**
 * Live closed state collector
 */
internal class LiveClosedCollector(private val fragment: Live1v1RoomFragment) {
    
    suspend fun collect() {
        fragment.mRoomViewModel.liveStateFlow().collect(LiveClosedHandler(fragment))
    }
    
    /**
     * Handler for live closed state changes
     */
    class LiveClosedHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<LiveState> {
        override suspend fun emit(value: LiveState) {
            getLive1v1Logger().logDebug(Live1v1RoomFragment.TAG, "liveClosedMsg :: $value")
            // Every state is logged first. Only LiveStopped and Finish close the room, each
            // passing itself to close1v1LiveRoom, and other states are ignored.
            when (value) {
                is LiveState.LiveStopped -> fragment.close1v1LiveRoom(value)
                is LiveState.Finish -> fragment.close1v1LiveRoom(value)
                else -> {}
            }
        }
    }
}
