package com.ixradex.feature.live.room

/**
 * Each game start emitted by the flow is handled by GameStartHandler.
 */
suspend fun Angel7RoomFragment.GameStartCollector() = mRoomViewModel.gameStartFlow().collect(GameStartHandler(this))
