/*
 * Feeds the room view model's room-extension flow into RoomBgEmitter for both room fragment types.
 */
package com.ixradex.feature.live.room


internal suspend fun Angel7RoomFragment.RoomBgCollector() {
    mRoomViewModel.roomExtFlow().collect(RoomBgEmitter(this))
}

internal suspend fun RelationRoomFragment.roomBgCollector() =
    mRoomViewModel.roomExtFlow()
        .collect(RoomBgEmitter(this))
