/*
 * Routes the no-face tip flow into NoFaceTipCollector and suspends until the flow ends or is
 * cancelled.
 */
package com.ixradex.feature.live.room

/**
 * 无人脸提示流收集
 */
suspend fun RelationRoomFragment.NoFaceTipFlowCoroutine() {
    mRoomViewModel.noFaceTipFlow().collect(NoFaceTipCollector(this))
}
