package com.ixradex.feature.live.room

/**
 * Suspends until the leave-mic flow completes; each value shows one dialog.
 */
internal suspend fun LeaveMicCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.leaveMicFlow().collect(LeaveMicConsumer(fragment))
}
