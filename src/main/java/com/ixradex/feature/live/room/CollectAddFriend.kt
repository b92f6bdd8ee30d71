/*
 * Collects the add-friend flow into an AddFriendDialogCollector bound to this fragment.
 */
package com.ixradex.feature.live.room

// Add Friend
internal suspend fun LiveRoomFragment.collectAddFriend() {
    mRoomViewModel.addFriendFlow().collect(AddFriendDialogCollector(this))
}
