/*
 * Connects the room title flows to RoomTitleEmitter. An extension function serves
 * MatchmakingRoomFragment and a small class serves RelationRoomFragment. Both suspend while
 * collecting.
 */
package com.ixradex.feature.live.room


suspend fun MatchmakingRoomFragment.collectRoomTitle() {
    mRoomViewModel.g2().collect(RoomTitleEmitter(this))
}

class RoomTitleCollector(private val fragment: RelationRoomFragment) {

    suspend fun collectTitle() {
        fragment.mRoomViewModel.currentTopicLiveData.collect(RoomTitleEmitter(fragment))
    }
}
