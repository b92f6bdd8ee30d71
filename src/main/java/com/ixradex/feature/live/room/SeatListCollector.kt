/*
 * On each seat list, finds the member whose user id matches the current user and passes its config
 * to RoomLauncher. If no member matches, null is passed.
 */
package com.ixradex.feature.live.room

import app.live.room.RoomMember
import kotlinx.coroutines.flow.FlowCollector

class SeatListCollector(private val fragment: Angel7RoomFragment) : FlowCollector<List<RoomMember>> {
  override suspend fun emit(value: List<RoomMember>) {
    applySeatList(value)
  }

  fun applySeatList(events: List<RoomMember>) {
    val currentUserMember =
      events.firstOrNull {
        it.user().id() == fragment.mRoomViewModel.currentUser().id()
      }
    RoomLauncher.setRoomConfig(currentUserMember?.config())
  }
}
