/*
 * Suspends collecting friendDropFlow, passing each value, null included, to FriendDropCollector.
 */
package com.ixradex.feature.live.relation.room.stage.video

internal suspend fun LiveRelationStageGuestFragment.observeFriendDrop() {
    mRoomGuestViewModel.friendDropFlow.collect(FriendDropCollector(this))
}
