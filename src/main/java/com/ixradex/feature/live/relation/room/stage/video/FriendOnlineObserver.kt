/*
 * Suspends collecting friendOnlineFlow, passing each relation to FriendOnlineCollector until
 * cancelled.
 */
package com.ixradex.feature.live.relation.room.stage.video

internal suspend fun LiveRelationStageGuestFragment.observeFriendOnline() {
    mRoomGuestViewModel.friendOnlineFlow.collect(FriendOnlineCollector(this))
}
