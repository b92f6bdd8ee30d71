/*
 * Suspends while collecting sameFriendFlow into a VideoFriendCollector, which only logs each
 * emission at debug level.
 */
package com.ixradex.feature.live.room.stage

class VideoFriendObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.sameFriendFlow.collect(VideoFriendCollector(fragment))
    }
}
