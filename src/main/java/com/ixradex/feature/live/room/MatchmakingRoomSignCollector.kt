/*
 * Suspends collecting the view model's sign events, handing each one to
 * MatchmakingRoomSignEmitter.
 */
package com.ixradex.feature.live.room

class MatchmakingRoomSignCollector(
    private val fragment: MatchmakingRoomFragment
) {
    suspend fun collectSign() {
        fragment.mRoomViewModel.signEvent().collect(MatchmakingRoomSignEmitter(fragment))
    }
}
