/*
 * Forwards each non-null LiveRoom from mRoomViewModel.liveRoomFlow to a RoomListEmitter, which
 * passes it to mViewModel.setLiveRoom.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull

class RoomListCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        fragment.mRoomViewModel.liveRoomFlow.filterNotNull().collect(RoomListEmitter(fragment))
    }
}
