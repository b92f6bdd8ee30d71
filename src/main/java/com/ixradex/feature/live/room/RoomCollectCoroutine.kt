/*
 * Suspends while collecting the live-room flow, passing each room to RoomCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun roomCollectCoroutine(fragment: MatchmakingRoomFragment) {
    fragment.mRoomViewModel.liveRoomFlow().collect(RoomCollector(fragment))
}
