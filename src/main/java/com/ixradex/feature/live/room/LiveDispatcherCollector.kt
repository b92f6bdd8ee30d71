/*
 * Collects the dispatcher flow into LiveDispatcherEmitter, with one overload per fragment type.
 * Each call suspends until collection ends.
 */
package com.ixradex.feature.live.room


internal suspend fun MatchmakingRoomFragment.collectLiveDispatcher() {
    mRoomViewModel.dispatcherFlow().collect(LiveDispatcherEmitter(this@collectLiveDispatcher))
}

/**
 * 收集直播调度数据并交给 LiveDispatcherView 展示
 */
internal suspend fun RelationRoomFragment.collectLiveDispatcher() {
    mRoomViewModel.dispatcherFlow().collect(LiveDispatcherEmitter(this))
}
