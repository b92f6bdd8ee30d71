/*
 * Reacts to room mode-control messages by resyncing the fragment's pay-scene mode from the current
 * room state and, for union or family hall modes, closing an open receive-invite dialog.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import kotlinx.coroutines.flow.FlowCollector
import room.RoomType

class ModeControlCollector(private val fragment: MatchmakingRoomFragment) :
    FlowCollector<TransRoomModeControlMsg> {
    override suspend fun emit(modeControl: TransRoomModeControlMsg) {
        // The pay-scene mode comes from the room state's current mode, not from the message; when
        // the room is null it is left unchanged.
        val room = fragment.mRoomViewModel.liveRoomState().value
        room?.let {
            val mode = room.mode
            fragment.setPaySceneMode(mode)
        }
        if (modeControl.mode == RoomType.UNION_HALL.value || modeControl.mode == RoomType.FAMILY_HALL.value) {
            val receiveInviteDialog =
                fragment.childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
            // Only an attached fragment is dismissed; the tag is expected to belong to a
            // DialogFragment, and dismissAllowingStateLoss avoids an exception once state is
            // saved.
            if (receiveInviteDialog != null && receiveInviteDialog.isAdded) {
                (receiveInviteDialog as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }
}
