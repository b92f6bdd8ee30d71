package com.ixradex.feature.live.room

/**
 * functional_group: 收集房间直播状态变化并驱动 Finish/Stopped/Error/Living 分支处理。
 * feature: 订阅 live 状态后，转发 finish/liveStopped/showError/hideError 让房间逻辑收敛。
 */
internal suspend fun LiveRoomFragment.collectLiveState() {
    // States are handled strictly in order, so a slow handler delays later states.
    mRoomViewModel.liveStateFlow().collect(LiveStateCollector(this))
}
