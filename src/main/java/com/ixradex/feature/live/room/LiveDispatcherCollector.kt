package com.ixradex.feature.live.room

private suspend fun MatchmakingRoomFragment.collectLiveDispatcher() {
    // Each dispatcher bean is passed to the emitter as it arrives.
    mRoomViewModel.liveDispatcherFlow().collect(LiveDispatcherEmitter(this@collectLiveDispatcher))
}
