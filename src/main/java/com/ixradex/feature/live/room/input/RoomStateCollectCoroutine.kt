/*
 * Suspends while collecting the room view model's roomState into a RoomStateCollector.
 */
package com.ixradex.feature.live.room.input

internal suspend fun LiveRoomInputFragment.RoomStateCollectCoroutine() {
    mRoomViewModel.roomState.collect(RoomStateCollector(this))
}
