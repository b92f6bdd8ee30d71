package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import roomdialog.LeaveMicInfo

internal class LeaveMicCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<LeaveMicInfo> {
    override suspend fun emit(value: LeaveMicInfo) {
        showLeaveMic(value)
    }

    /**
     * Nothing is filtered here: every emission, repeats included, reaches showLeaveMicDialog.
     */
    private fun showLeaveMic(value: LeaveMicInfo) {
        fragment.showLeaveMicDialog(value)
    }
}
