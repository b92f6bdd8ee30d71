package com.ixradex.feature.live.room.stage

/**
 * Suspends while collecting the room view model's follow event flow into a
 * FollowAnimationCollector.
 */
internal class FollowAnimationCoroutine(private val fragment: LiveRoomGuestFragment) {
    suspend fun invoke() {
        fragment.mRoomViewModel.getFollowEventFlow().collect(FollowAnimationCollector(fragment))
    }
}
