package com.ixradex.feature.live.room

/**
 * 收集流式数据，GiftPanel流。
 */
suspend fun Angel7RoomFragment.QuadeLioCollector() = mRoomViewModel.quadeLioFlow().collect(QuadeLioHandler(this))
