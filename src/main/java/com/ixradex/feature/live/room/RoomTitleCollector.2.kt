package com.ixradex.feature.live.room

/**
 * Suspends for as long as currentTopicLiveData keeps emitting.
 */
class RoomTitleCollector(private val fragment: RelationRoomFragment) {

    suspend fun collectTitle() {
        fragment.mRoomViewModel.currentTopicLiveData.collect(RoomTitleEmitter(fragment))
    }
}
