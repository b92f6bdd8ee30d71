/*
 * Receives free-card UI states, logs each state's show flag, and passes non-null states to the
 * fragment's handler.
 */
package com.ixradex.feature.live.relation.room.stage.video

import kotlinx.coroutines.flow.FlowCollector
import app.live.config.LiveRelationStageLogger
import live.uibean.FreeCardUiBean

class FreeCardUiCollector(
    private val fragment: LiveRelationStageGuestFragment,
) : FlowCollector<FreeCardUiBean?> {

    override suspend fun emit(value: FreeCardUiBean?) {
        onFreeCardUiChanged(value)
    }

    suspend fun onFreeCardUiChanged(freeCardUi: FreeCardUiBean?) {
        with(fragment) {
        // Logging runs before the null check, so null emissions are logged too, as show = null.
        LiveRelationStageLogger.logger.i(LiveRelationStageGuestFragment.TAG, "initViewModel :::: selfMaleFreeCardUi :: show = ${freeCardUi?.show}")
        if (freeCardUi == null)  return@with
        handleFreeCardUi(freeCardUi)
    }
    }
}
