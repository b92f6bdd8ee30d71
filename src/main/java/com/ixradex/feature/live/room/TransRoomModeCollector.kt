/*
 * Handles room mode control messages. When the message mode is the union hall or family hall code,
 * it dismisses the child dialog tagged RoomReceiveInviteDialog. Before that check, the class
 * reapplies the pay scene mode. The LiveRoomFragment variant only does the dismissal.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import room.RoomType

class TransRoomModeCollector(private val fragment: Angel7RoomFragment) : FlowCollector<TransRoomModeControlMsg> {
  override suspend fun emit(value: TransRoomModeControlMsg) {
    applyModeControl(value)
  }

  fun applyModeControl(events: TransRoomModeControlMsg) {
    // The pay scene mode comes from the stored room state, not from the message, and this step is
    // skipped when that state is null.
    var liveRoom = fragment.mRoomViewModel.liveRoomState.value as LiveRoom?
    if (liveRoom != null) {
      fragment.setPaySceneMode(liveRoom.mode)
    }
    // 直播间模式为公会厅或家族厅，则关闭邀请弹窗
    if (events.mode == RoomType.UNION_HALL.code || events.mode == RoomType.FAMILY_HALL.code) {
      val inviteDialog = fragment.childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
      // The isAdded check leaves alone a dialog that is found by tag but is no longer attached.
      if (inviteDialog != null && inviteDialog.isAdded) {
        (inviteDialog as DialogFragment).dismissAllowingStateLoss()
      }
    }
  }
}

fun TransRoomModeCollector(fragment: LiveRoomFragment): FlowCollector<TransRoomModeControlMsg> = object : FlowCollector<TransRoomModeControlMsg> {
    override suspend fun emit(value: TransRoomModeControlMsg) {
        handleTransRoomMode(value)
    }

    suspend fun handleTransRoomMode(msg: TransRoomModeControlMsg){
        if (msg.mode == RoomType.UNION_HALL.code || msg.mode == RoomType.FAMILY_HALL.code) {
            val receiveDlg = fragment.childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
            if (receiveDlg != null && receiveDlg.isAdded) {
                (receiveDlg as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }
}
