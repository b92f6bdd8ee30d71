package com.ixradex.feature.live.room

/**
 * Suspends while k2() emits; each LeaveMicInfo shows a leave-mic dialog.
 */
suspend fun MatchmakingRoomFragment.collectLeaveMic() {
    mRoomViewModel.k2().collect(LeaveMicEmitter(this))
}
