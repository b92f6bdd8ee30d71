/*
 * Routes the room-changed flow into RoomInfoCollector and suspends until the flow ends or is
 * cancelled.
 */
package com.ixradex.feature.live.room

/**
 * 初始化房间信息流收集
 */
suspend fun RelationRoomFragment.InitRoomFlowCoroutine() {
    mRoomViewModel.roomChangedFlow().collect(RoomInfoCollector(this))
}
