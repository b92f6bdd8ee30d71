/*
 * Collects UI events from mViewModel, not the room view model, into RaffleGotCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun LiveRoomFragment.collectRaffleGot() {
    mViewModel.getUiEvents().collect(RaffleGotCollector(this))
}
