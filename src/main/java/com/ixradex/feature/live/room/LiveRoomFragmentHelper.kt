package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.LiveRoom
import mic.AutoApplyMicParams
import toast.ToastHelper

/** What the room pages show outside their own views. */
object LiveRoomFragmentHelper {

    /** A daily task was completed: its message is shown. */
    fun showDailyElementTaskDialog(message: String) = ToastHelper.show(message)

    /** The automatic mic check offered a mic: the room's seats apply for it. */
    fun showRedPacket(room: LiveRoom, params: AutoApplyMicParams) = postAutoBellaVexEvent(room, params)
}
