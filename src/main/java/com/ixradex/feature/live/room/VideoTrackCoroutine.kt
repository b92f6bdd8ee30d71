/*
 * Suspends while collecting the member-list flow, passing each list to VideoTrackCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun videoTrackCoroutine(fragment: MatchmakingRoomFragment) {
    fragment.mRoomViewModel.memberListFlow().collect(VideoTrackCollector(fragment))
}
