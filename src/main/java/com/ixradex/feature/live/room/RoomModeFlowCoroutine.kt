/*
 * Routes the room-mode flow into RoomModeCollector and suspends until the flow ends or is
 * cancelled.
 */
package com.ixradex.feature.live.room

/**
 * 房间模式控制信息流收集
 */
suspend fun RelationRoomFragment.RoomModeFlowCoroutine() {
    mRoomViewModel.transRoomModeFlow().collect(RoomModeCollector(this))
}
