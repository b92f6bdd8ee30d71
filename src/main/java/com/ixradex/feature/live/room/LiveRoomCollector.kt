package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import report.ReportItem

class LiveRoomCollector(private val fragment: Angel7RoomFragment) : FlowCollector<LiveRoom?> {
  override suspend fun emit(value: LiveRoom?) {
    applyLiveRoom(value)
  }

  fun applyLiveRoom(events: LiveRoom?) {
    // A null room is ignored. Every non-null emission reapplies mode, float screen, room info and
    // report, then refreshes room data last.
    events?.let {
      fragment.setPaySceneMode(it.mode)
      fragment.addCalteDexFragment(it.roomId, it.liveId, it.mode)
      fragment.mRoomOperateViewModel.setRoomInfo(it.liveId.toString(), it.roomId.toString(), it.mode)
      fragment.mRoomViewModel.loadRoomInfo(it.liveId.toString(), it.roomId.toString(), it.mode)
      ReportItem.report(it.roomId.toString(), it.liveId.toString())
      fragment.mRoomViewModel.refreshRoomData()
    }
  }
}
