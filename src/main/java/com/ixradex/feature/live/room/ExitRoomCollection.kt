package com.ixradex.feature.live.room

/**
 * functional_group: 收集用户退场事件并触发退场弹窗展示。
 * feature: 订阅 ExitRoomInfo 并触发退场对话框显示。
 */
internal suspend fun LiveRoomFragment.collectExitRoom() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    mRoomViewModel.exitRoomFlow().collect(ExitRoomCollector(this))
}
