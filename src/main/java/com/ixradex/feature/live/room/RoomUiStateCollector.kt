/*
 * Suspends while collecting the fragment's room UI state flow, passing each state to a
 * RoomUiStateEmitter.
 */
package com.ixradex.feature.live.room

class RoomUiStateCollector(private val fragment: RelationRoomFragment) {
    
    suspend fun collectUiState() {
        fragment.mRoomViewModel.roomUiStateFlow().collect(RoomUiStateEmitter(fragment))
    }
}
