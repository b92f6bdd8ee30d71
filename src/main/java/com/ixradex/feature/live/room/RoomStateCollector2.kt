/*
 * Suspends while collecting the fragment's member card event flow, passing each event to a
 * MemberCardEventEmitter.
 */
package com.ixradex.feature.live.room

class RoomStateCollector2(private val fragment: RelationRoomFragment) {
    
    suspend fun collectState() {
        fragment.mRoomViewModel.memberCardEventFlow().collect(MemberCardEventEmitter(fragment))
    }
}
