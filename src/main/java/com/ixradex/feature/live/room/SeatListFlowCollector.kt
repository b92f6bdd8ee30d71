/*
 * Suspends while feeding the view model's seat list flow into a SeatListCollector.
 */
package com.ixradex.feature.live.room

class SeatListFlowCollector(private val fragment: Angel7RoomFragment) {
  suspend fun run() {
    fragment.mRoomViewModel.seatListFlow
      .collect(SeatListCollector(fragment))
  }
}
