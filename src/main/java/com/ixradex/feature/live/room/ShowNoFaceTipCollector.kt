/*
 * Shows the no-face tip dialog for each true flag unless the fragment reports that it is already
 * showing. False flags never hide it.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

class ShowNoFaceTipCollector(private val fragment: LiveRoomFragment) :
    FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        showNoFaceTipIfNeeded(value)
    }

    private suspend fun showNoFaceTipIfNeeded(value: Boolean) {
        // show no face tip
        if (value && !fragment.isShowNoFaceTipDialog) {
            fragment.showNoFaceTipDialog()
        }
    }
}
