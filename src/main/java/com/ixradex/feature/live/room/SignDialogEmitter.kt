/*
 * Shows the live sign dialog for the current room whenever a non-empty URL arrives; the URL itself
 * is not passed to the dialog.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.room.ui.LiveSignDialogFragment
import kotlinx.coroutines.flow.FlowCollector

internal class SignDialogEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<String?> {

    override suspend fun emit(url: String?) {
        if (!url.isNullOrEmpty()) {
            val liveRoom = fragment.mRoomViewModel.liveRoomFlow().value
            // With no current room, liveId and roomId become the text "null" and mode is null.
            val liveId = liveRoom?.liveId.toString()
            val roomId = liveRoom?.roomId.toString()
            val mode = liveRoom?.mode
            LiveSignDialogFragment.show(
                liveId,
                roomId,
                mode,
                fragment.childFragmentManager
            )
        }
    }
}
