package com.ixradex.feature.live.room

/**
 * Returns only when the room state flow completes; cancel the calling coroutine to stop
 * collecting.
 */
internal suspend fun RoomStateCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.roomStateFlow().collect(RoomStateHandler(fragment))
}
