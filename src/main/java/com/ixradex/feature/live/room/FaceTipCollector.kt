/*
 * Turns no-face flow values into the tip dialog; false values are ignored, as are true values
 * while the fragment flags the dialog as already showing.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector

class FaceTipCollector(private val fragment: MatchmakingRoomFragment) : FlowCollector<Boolean> {
    override suspend fun emit(noFaceDetected: Boolean) {
        if (noFaceDetected && !fragment.isShowNoFaceTipDialog) {
            fragment.showNoFaceTipDialog()
        }
    }
}
