package com.ixradex.feature.live.room

/**
 * 收集房间状态
 */
internal suspend fun RelationRoomFragment.collectRoomState() {
    // Suspends until the flow completes or the caller is cancelled, so it needs its own coroutine.
    mRoomViewModel.roomStateFlow().collect(RoomStateEmitter(this))
}
