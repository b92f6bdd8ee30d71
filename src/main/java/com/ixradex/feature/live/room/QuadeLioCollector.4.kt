package com.ixradex.feature.live.room

/**
 * 收集礼物面板显示事件
 */
internal suspend fun RelationRoomFragment.collectQuadeLio() {
    // Suspends until the flow completes or the caller is cancelled, so it needs its own coroutine.
    mRoomViewModel.quadeLioFlow().collect(QuadeLioEmitter(this))
}
