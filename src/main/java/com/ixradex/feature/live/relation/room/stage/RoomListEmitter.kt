package com.ixradex.feature.live.relation.room.stage

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

class RoomListEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveRoom> {
    override suspend fun emit(value: LiveRoom) {
        emitRoom(value)
    }

    suspend fun emitRoom(room: LiveRoom) {
        // Whether the member presents is read fresh on every emission, not cached.
        fragment.mViewModel.setLiveRoom(room, fragment.mRoomViewModel.isPresenter())
    }
}
