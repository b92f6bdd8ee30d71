/*
 * Posts a sticky event carrying the room's id and mode plus the mic application parameters, so a
 * live room subscriber that registers later still receives the request to go on mic.
 */
package com.ixradex.feature.live.room

import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper
import mic.AutoApplyMicParams

internal class AutoBellaVexCoroutine(
    private val room: LiveRoom,
    private val params: AutoApplyMicParams,
) {

    fun run(): Unit {
        // 通知直播间，开始申请上麦
        EventBusHelper.postSticky(
            EventAutoBellaVex(
                room.roomId,
                room.mode,
                params.sid,
                params.targetUid,
                params.fromSid,
                params.activityName
            )
        )
    }
}
