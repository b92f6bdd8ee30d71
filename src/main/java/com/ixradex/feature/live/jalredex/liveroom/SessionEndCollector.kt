package com.ixradex.feature.live.jalredex.liveroom

import effect.state.LiveState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Session end collector
 * 会话结束收集器
 * 
 * Collects 1v1 session end events and closes the room.
 */
internal class SessionEndCollector(private val fragment: Live1v1RoomFragment) {
    
    suspend fun collect() {
        fragment.mLive1v1RoomViewModel.quitEventFlow.collect(SessionEndHandler(fragment))
    }
    
    /**
     * Handler for session end events
     */
    class SessionEndHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<String> {
        /**
         * The emitted string is not read. Every session end event closes the room as Finish.
         */
        override suspend fun emit(value: String) {
            fragment.close1v1LiveRoom(LiveState.Finish)
        }
    }
}
