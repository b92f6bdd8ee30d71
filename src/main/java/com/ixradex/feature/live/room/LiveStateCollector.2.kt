package com.ixradex.feature.live.room

/**
 * Suspends the caller; every LiveState from T2() goes through LiveStateEmitter.
 */
suspend fun MatchmakingRoomFragment.collectLiveState() {
    mRoomViewModel.T2().collect(LiveStateEmitter(this))
}
