/*
 * Shows the raffle-won dialog in an Angel7 room's child fragment manager for each event.
 */
package com.ixradex.feature.live.room

import game.raffle.model.GameRaffleGotDialogUi
import utils.LifecycleUtils
import com.ixradex.feature.live.room.ui.raffle.dialog.GameRaffleGotDialog
import kotlinx.coroutines.flow.FlowCollector

class RaffleGotEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<GameRaffleGotDialogUi> {
    override suspend fun emit(value: GameRaffleGotDialogUi) = showRaffleGotDialog(value)

    private suspend fun showRaffleGotDialog(value: GameRaffleGotDialogUi) {
        // Skips the dialog when the fragment is not alive or no longer added, so such events are
        // dropped.
        if (LifecycleUtils.isAlive(fragment) && fragment.isAdded) {
            GameRaffleGotDialog.show(fragment.childFragmentManager, value)
        }
    }
}
