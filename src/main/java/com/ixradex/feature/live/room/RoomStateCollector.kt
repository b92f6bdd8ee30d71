/*
 * Collects the room-state flow for either fragment type, giving values to RoomStateHandler or
 * RoomStateEmitter. Each call suspends until the flow ends or is cancelled.
 */
package com.ixradex.feature.live.room


internal suspend fun RoomStateCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.roomStateFlow().collect(RoomStateHandler(fragment))
}

/**
 * 收集房间状态
 */
internal suspend fun RelationRoomFragment.collectRoomState() {
    mRoomViewModel.roomStateFlow().collect(RoomStateEmitter(this))
}
