/*
 * Suspends while collecting liveRoomFlow into a LiveRoomCollector bound to the fragment.
 */
package com.ixradex.feature.live.room

class InitViewModelAction(private val fragment: LiveRoomFragment) {
    suspend fun run(){
        fragment.mRoomViewModel.liveRoomFlow.collect(LiveRoomCollector(fragment))
    }
}
