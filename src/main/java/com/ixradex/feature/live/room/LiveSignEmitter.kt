/*
 * Opens the live sign dialog for each non-empty string emitted, using the current room's ids and
 * mode.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.room.ui.LiveSignDialogFragment
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

class LiveSignEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) = showLiveSignDialog(value)

    private suspend fun showLiveSignDialog(value: String?) {
        // The emitted text is only a trigger; a null or empty value skips the dialog.
        value?.takeIf { it.isNotEmpty() }?.let {
            // If the room value is null, toString turns both ids into the text "null" and the mode
            // is passed as null.
            val liveRoom = fragment.mRoomViewModel.liveRoomFlow().value as LiveRoom?
            LiveSignDialogFragment.showSignDialog(
                liveRoom?.liveId.toString(),
                liveRoom?.roomId.toString(),
                liveRoom?.mode,
                fragment.childFragmentManager
            )
        }
    }
}
