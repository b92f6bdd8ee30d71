/*
 * Turns each non-null LiveRoom into room setup on the fragment: pay scene mode, the CalteDex
 * fragment, view-model room info, an entry report and a final refresh. A null emission does
 * nothing. The same-named function builds the equivalent collector for LiveRoomFragment.
 */
package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import report.ReportItem

class LiveRoomCollector(private val fragment: Angel7RoomFragment) : FlowCollector<LiveRoom?> {
  override suspend fun emit(value: LiveRoom?) {
    applyLiveRoom(value)
  }

  fun applyLiveRoom(events: LiveRoom?) {
    events?.let {
      fragment.setPaySceneMode(it.mode)
      fragment.addCalteDexFragment(it.roomId, it.liveId, it.mode)
      fragment.mRoomOperateViewModel.setRoomInfo(it.liveId.toString(), it.roomId.toString(), it.mode)
      fragment.mRoomViewModel.loadRoomInfo(it.liveId.toString(), it.roomId.toString(), it.mode)
      ReportItem.report(it.roomId.toString(), it.liveId.toString())
      // The refresh runs last, after loadRoomInfo has received this room's ids and mode.
      fragment.mRoomViewModel.refreshRoomData()
    }
  }
}

fun LiveRoomCollector(fragment: LiveRoomFragment): FlowCollector<LiveRoom?> = object : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        handleRoom(value)
    }

    suspend fun handleRoom(room: LiveRoom?){
        if (room != null) {
            // Unlike the class, this path starts the audio and BellaVex modules first and ends
            // with onRoomReady.
            fragment.initAudioModule()
            fragment.initBellaVexModule()
            fragment.addCalteDexFragment(room.roomId, room.liveId, room.mode)
            fragment.mRoomOperateViewModel.initRoom(room.liveId.toString(), room.roomId.toString(), room.mode)
            fragment.mRoomViewModel.setRoomInfo(room.liveId.toString(), room.roomId.toString(), room.mode)
            ReportItem.reportRoomEnter(room.roomId.toString(), room.liveId.toString())
            fragment.mRoomViewModel.onRoomReady()
        }
    }
}
