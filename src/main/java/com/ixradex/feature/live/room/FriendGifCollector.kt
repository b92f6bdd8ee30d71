/*
 * Collects the room view model's friend-gift flow into FriendGifEmitter.
 */
package com.ixradex.feature.live.room

internal suspend fun Angel7RoomFragment.FriendGifCollector() {
    mRoomViewModel.friendGifFlow().collect(FriendGifEmitter(this))
}
