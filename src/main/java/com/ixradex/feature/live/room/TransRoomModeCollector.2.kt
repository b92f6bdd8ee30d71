package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import kotlinx.coroutines.flow.FlowCollector
import room.RoomType

class TransRoomModeCollector(private val fragment: LiveRoomFragment): FlowCollector<TransRoomModeControlMsg>{
    override suspend fun emit(value: TransRoomModeControlMsg) {
        handleTransRoomMode(value)
    }

    suspend fun handleTransRoomMode(msg: TransRoomModeControlMsg){
        // Only union hall and family hall modes dismiss a pending invite dialog; other modes do
        // nothing.
        if (msg.mode == RoomType.UNION_HALL.code || msg.mode == RoomType.FAMILY_HALL.code) {
            val receiveDlg = fragment.childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
            // dismissAllowingStateLoss still works after state is saved. The cast assumes the
            // tagged fragment is a DialogFragment.
            if (receiveDlg != null && receiveDlg.isAdded) {
                (receiveDlg as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }
}
