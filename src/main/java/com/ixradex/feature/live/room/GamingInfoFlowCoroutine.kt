/*
 * Routes the gaming info flow into GamingInfoCollector and suspends until the flow ends or is
 * cancelled.
 */
package com.ixradex.feature.live.room

/**
 * 收集游戏信息流
 */
suspend fun RelationRoomFragment.GamingInfoFlowCoroutine() {
    mRoomViewModel.gamingInfoFlow().collect(GamingInfoCollector(this))
}
