/*
 * On each room-mode control message, reapplies the pay scene mode from the current room state.
 * When the message's mode is union hall or family hall, it also dismisses the receive-invite
 * dialog if that dialog is attached.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import com.obrovan.core.liveroom.repo.bean.TransRoomModeControlMsg
import kotlinx.coroutines.flow.FlowCollector
import room.RoomType

/**
 * 房间模式控制收集器
 * 用于处理房间模式变更事件
 */
class RoomModeCollector(
    private val fragment: RelationRoomFragment
) : FlowCollector<TransRoomModeControlMsg> {

    override suspend fun emit(value: TransRoomModeControlMsg) {
        onRoomModeControl(value)
    }

    private suspend fun onRoomModeControl(transRoomModeControlMsg: TransRoomModeControlMsg) {
        // 获取当前房间信息
        val room = fragment.mRoomViewModel.liveRoomState().value
        
        // 设置支付场景模式
        if (room != null) {
            // The mode comes from the stored room state rather than from the message, and a null
            // state leaves the pay mode unchanged.
            fragment.setPaySceneMode(room.mode)
        }
        
        // 公会厅或家族厅模式下关闭收到邀请的弹窗
        if (transRoomModeControlMsg.mode == RoomType.UNION_HALL.value() || 
            transRoomModeControlMsg.mode == RoomType.FAMILY_HALL.value()) {
            
            val fragment2 = fragment.childFragmentManager.findFragmentByTag("RoomReceiveInviteDialog")
            // dismissAllowingStateLoss lets the dismissal go through even after the fragment's
            // state has been saved.
            if (fragment2 != null && fragment2.isAdded) {
                (fragment2 as DialogFragment).dismissAllowingStateLoss()
            }
        }
    }
}
