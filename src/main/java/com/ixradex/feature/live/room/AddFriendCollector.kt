/*
 * Feeds the room view model's add-friend flow into AddFriendEmitter for both room fragment types.
 */
package com.ixradex.feature.live.room


internal suspend fun Angel7RoomFragment.AddFriendCollector() {
    mRoomViewModel.addFriendFlow().collect(AddFriendEmitter(this))
}

internal suspend fun RelationRoomFragment.addFriendCollector() =
    mRoomViewModel.addFriendFlow()
        .collect(AddFriendEmitter(this))
