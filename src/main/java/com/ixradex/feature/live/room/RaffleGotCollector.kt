package com.ixradex.feature.live.room

/**
 * Suspends until the raffle flow completes or the caller is cancelled.
 */
internal suspend fun Angel7RoomFragment.RaffleGotCollector() {
    mViewModel.raffleGotFlow().collect(RaffleGotEmitter(this))
}
