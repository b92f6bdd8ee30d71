package com.ixradex.feature.live.room

/**
 * 收集流式数据，Dispatcher流。
 */
suspend fun Angel7RoomFragment.DispatcherCollector() = mRoomViewModel.dispatcherFlow().collect(DispatcherHandler(this))
