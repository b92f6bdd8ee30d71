package com.ixradex.feature.live.room

/**
 * Suspends until the operate state flow completes or the caller is cancelled.
 */
internal suspend fun Angel7RoomFragment.OperateStateCollector() {
    mRoomOperateViewModel.operateStateFlow().collect(OperateStateEmitter(this))
}
