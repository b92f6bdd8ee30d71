package com.ixradex.feature.live.room.stage

/**
 * Suspends while collecting the room flow, passing each room to a RoomMatchingCollector.
 */
internal class MatchingEffectCoroutine(private val fragment: LiveRoomGuestFragment) {
    suspend fun invoke() {
        fragment.mRoomViewModel.getRoomFlow().collect(RoomMatchingCollector(fragment))
    }
}
