/*
 * Shows the sign dialog when the sign flow emits a non-empty URL. The URL acts only as a trigger.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.room.ui.LiveSignDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class LiveSignCollector(private val fragment: LiveRoomFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        showSignDialog(value)
    }

    suspend fun showSignDialog(signUrl: String?) {
        val url = signUrl ?: return
        if (url.isEmpty()) return
        val room = fragment.mRoomViewModel.currentRoomFlow().value
        // With no current room, calling toString on null gives the text "null" for both ids.
        val liveId = room?.liveId.toString()
        val roomId = room?.roomId.toString()
        val mode = room?.mode
        LiveSignDialogFragment.showSignDialog(liveId, roomId, mode, fragment.childFragmentManager)
    }
}
