/*
 * Suspends until the enter-room flow ends, passing each value to EnterRoomEmitter.
 */
package com.ixradex.feature.live.room

/**
 * 收集用户信息，满足条件时发送自动上麦事件
 */
internal suspend fun RelationRoomFragment.collectEnterRoom() {
    mRoomViewModel.enterRoomFlow().collect(EnterRoomEmitter(this))
}
