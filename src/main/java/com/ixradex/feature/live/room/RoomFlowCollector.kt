package com.ixradex.feature.live.room

/**
 * 收集流式数据，LiveSign流。
 */
suspend fun Angel7RoomFragment.RoomFlowCollector() = mRoomViewModel.liveSignFlow().collect(LiveSignEmitter(this))
