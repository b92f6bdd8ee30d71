package com.ixradex.feature.live.room.stage

/**
 * Suspends while collecting the friend relations flow into a MemberListCollector.
 */
internal class MemberListCoroutine(private val fragment: LiveRoomGuestFragment) {
    suspend fun invoke() {
        fragment.mRoomViewModel.getFriendRelationsFlow().collect(MemberListCollector(fragment))
    }
}
