/*
 * Calls startFriendRelationReport for each emitted live room, together with the live mode and
 * scene that the room view model holds when the room arrives.
 */
package com.ixradex.feature.live.room.stage

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

class RoomFlowCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<LiveRoom> {
    override suspend fun emit(value: LiveRoom) {
        fragment.mViewModel.startFriendRelationReport(
            value,
            fragment.mRoomViewModel.getLiveMode(),
            fragment.mRoomViewModel.getLiveScene()
        )
    }
}
