/*
 * Opens the sign dialog for each non-null, non-empty sign event. It uses the live id, room id and
 * mode of the live room current at that moment.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.room.ui.LiveSignDialogFragment
import kotlinx.coroutines.flow.FlowCollector

class MatchmakingRoomSignEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (!value.isNullOrEmpty()) {
            // The event text only gates the dialog. With no room set, both ids are passed as the
            // text "null".
            val room = fragment.mRoomViewModel.liveRoomState().value
            LiveSignDialogFragment.Companion.showSignDialog(
                room?.liveId_2.toString(),
                room?.roomId_2.toString(),
                room?.mode,
                fragment.childFragmentManager
            )
        }
    }
}
