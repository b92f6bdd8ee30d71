package com.ixradex.feature.live.relation.room.stage

class RoomListCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * Suspends while the room flow stays active, so launch it separately.
     */
    suspend fun collect() {
        fragment.mRoomViewModel.liveRoomFlow().collect(RoomListEmitter(fragment))
    }
}
