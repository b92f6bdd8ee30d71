package com.ixradex.feature.live.room

/**
 * 收集流式数据，FaceStatus流。
 */
suspend fun Angel7RoomFragment.FaceStatusCollector() = mRoomViewModel.faceStatusFlow().collect(FaceStatusHandler(this))
