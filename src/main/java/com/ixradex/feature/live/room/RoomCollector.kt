/*
 * Sets up the fragment for each emitted live room: module init, pay-scene mode, a child fragment,
 * room data in both view models, and a report of the ids.
 */
package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import report.ReportItem

class RoomCollector(private val fragment: MatchmakingRoomFragment) : FlowCollector<LiveRoom?> {
    override suspend fun emit(room: LiveRoom?) {
        // Null rooms are skipped entirely; the ids are passed as strings to both view models and
        // to the report.
        room?.let {
            fragment.initBellaVexModule()
            fragment.setPaySceneMode(it.mode)
            fragment.addCalteDexFragment(it.roomId, it.liveId, it.mode)
            fragment.mRoomOperateViewModel.initRoom(
                it.liveId.toString(),
                it.roomId.toString(),
                it.mode
            )
            fragment.mRoomViewModel.loadRoomInfo(it.liveId.toString(), it.roomId.toString(), it.mode)
            ReportItem.report(it.roomId.toString(), it.liveId.toString())
        }
    }
}
