/*
 * Suspends collecting the view model's room extension flow, passing each value to
 * MatchmakingRoomBackgroundEmitter.
 */
package com.ixradex.feature.live.room

class MatchmakingRoomBackgroundCollector(
    private val fragment: MatchmakingRoomFragment
) {
    suspend fun collectBackground() {
        fragment.mRoomViewModel.getRoomExtFlow().collect(MatchmakingRoomBackgroundEmitter(fragment))
    }
}
