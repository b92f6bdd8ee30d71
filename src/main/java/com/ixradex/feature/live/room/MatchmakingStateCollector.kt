package com.ixradex.feature.live.room

private suspend fun MatchmakingRoomFragment.collectMatchmakingState() {
    // Suspends while the state flow keeps emitting, handing each value to the emitter.
    mMatchmakingViewModel.matchmakingStateFlow().collect(MatchmakingRoomDownMicEmitter(this@collectMatchmakingState))
}
