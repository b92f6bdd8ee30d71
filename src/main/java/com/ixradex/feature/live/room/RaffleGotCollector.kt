/*
 * Shows the raffle-won dialog for each UI event. Angel7 rooms collect the view model's events
 * through RaffleGotEmitter, and live rooms use the collector class here.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.room.ui.raffle.dialog.GameRaffleGotDialog
import kotlinx.coroutines.flow.FlowCollector
import utils.LifecycleUtils
import game.raffle.model.GameRaffleGotDialogUi

internal suspend fun Angel7RoomFragment.RaffleGotCollector() {
    mViewModel.getUiEvents().collect(RaffleGotEmitter(this))
}

class RaffleGotCollector(private val fragment: LiveRoomFragment) :
    FlowCollector<GameRaffleGotDialogUi> {
    override suspend fun emit(value: GameRaffleGotDialogUi) {
        showRaffleGotDialog(value)
    }

    private suspend fun showRaffleGotDialog(value: GameRaffleGotDialogUi) {
        // Events that arrive while the fragment is not alive or not added are dropped here.
        if (LifecycleUtils.isAlive(fragment) && fragment.isAdded) {
            GameRaffleGotDialog.show(fragment.childFragmentManager, value)
        }
    }

}
