/*
 * Suspends collecting friendChangedFlow, handing each relation to FriendChangedCollector until
 * cancelled.
 */
package com.ixradex.feature.live.relation.room.stage.video

internal suspend fun LiveRelationStageGuestFragment.observeFriendChanged() {
    mRoomGuestViewModel.friendChangedFlow.collect(FriendChangedCollector(this))
}
