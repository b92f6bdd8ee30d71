/*
 * Routes the exit-room flow into ExitRoomDialogCollector, suspending until that flow completes or
 * is cancelled.
 */
package com.ixradex.feature.live.room

/**
 * 退出房间信息流收集
 */
suspend fun RelationRoomFragment.ExitRoomFlowCoroutine() {
    mRoomViewModel.exitRoomFlow().collect(ExitRoomDialogCollector(this))
}
