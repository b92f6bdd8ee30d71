package com.ixradex.feature.live.room

/**
 * functional_group: 收集离麦事件并处理成员 leave-mic 展示逻辑。
 * feature: 订阅 RoomViewModel 的离麦信息后，转发给 UI 处理。
 */
internal suspend fun LiveRoomFragment.collectLeaveMic() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    mRoomViewModel.leaveMicFlow().collect(LeaveMicCollector(this))
}
