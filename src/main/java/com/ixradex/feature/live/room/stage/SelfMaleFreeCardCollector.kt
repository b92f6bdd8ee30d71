/*
 * Logs each free-card UI update for the male user from the stage view model and passes non-null
 * values to the fragment's free-card handler.
 */
package com.ixradex.feature.live.room.stage

import app.live.bean.FreeCardUiBean
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal class SelfMaleFreeCardCollector(
    private val fragment: LiveRoomGuestFragment
) : FlowCollector<FreeCardUiBean?> {

    override suspend fun emit(value: FreeCardUiBean?) {
        onFreeCardUi(value)
    }

    suspend fun onFreeCardUi(freeCardUi: FreeCardUiBean?) {
        StageModule.getModule().logInfo(
            fragment.TAG,
            "initViewModel :::: selfMaleFreeCardUi :: show = ${freeCardUi?.show}"
        )
        // Unlike the member and say-hi collectors, there is no mic-seat check, so every seat
        // handles the card. A null is only logged.
        if (freeCardUi != null) {
            fragment.handleFreeCardUi(freeCardUi)
        }
    }
}
