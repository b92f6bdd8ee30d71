/*
 * Suspends while routing the view model's room mode flow into a TransRoomModeCollector.
 */
package com.ixradex.feature.live.room

class TransRoomModeFlowCollector(private val fragment: Angel7RoomFragment) {
  suspend fun run() {
    fragment.mRoomViewModel.transRoomModeFlow
      .collect(TransRoomModeCollector(fragment))
  }
}
