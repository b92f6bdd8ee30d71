package com.ixradex.feature.live.room

/**
 * Suspends until X2() completes; each emission goes to a MemberCardEmitter for this fragment.
 */
suspend fun MatchmakingRoomFragment.collectMemberCards() {
    mRoomViewModel.X2().collect(MemberCardEmitter(this))
}
