/*
 * Suspends while collecting the live room flow into a RoomFlowCollector, so that each room
 * emission starts a relation report.
 */
package com.ixradex.feature.live.room.stage

class RoomFlowObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mRoomViewModel.getLiveRoomFlow().collect(RoomFlowCollector(fragment))
    }
}
