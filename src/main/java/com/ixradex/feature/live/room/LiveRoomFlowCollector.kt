/*
 * Suspends while collecting the view model's live room flow into a LiveRoomCollector.
 */
package com.ixradex.feature.live.room

class LiveRoomFlowCollector(private val fragment: Angel7RoomFragment) {
  suspend fun run() {
    fragment.mRoomViewModel.liveRoomFlow
      .collect(LiveRoomCollector(fragment))
  }
}
