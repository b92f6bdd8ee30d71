package com.ixradex.feature.live.room

/**
 * Suspends until the exit flow completes; dialogs appear in emission order.
 */
internal suspend fun ExitRoomCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.exitRoomFlow().collect(ExitRoomConsumer(fragment))
}
