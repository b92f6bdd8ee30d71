/*
 * Suspends collecting the view model's live room state, handing each value to
 * MatchmakingRoomLiveRoomEmitter.
 */
package com.ixradex.feature.live.room

class MatchmakingRoomLiveRoomCollector(
    private val fragment: MatchmakingRoomFragment
) {
    suspend fun collectLiveRoom() {
        fragment.mRoomViewModel.liveRoomState().collect(MatchmakingRoomLiveRoomEmitter(fragment))
    }
}
