/*
 * Suspends while collecting roomVisibility from the room view model into a
 * RoomVisibilityCollector.
 */
package com.ixradex.feature.live.room.input

internal suspend fun LiveRoomInputFragment.RoomVisibilityCoroutine() {
    mRoomViewModel.roomVisibility().collect(RoomVisibilityCollector(this))
}
