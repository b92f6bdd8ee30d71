package com.ixradex.feature.live.room

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import report.ReportItem

class LiveRoomCollector(private val fragment: LiveRoomFragment): FlowCollector<LiveRoom?>{
    override suspend fun emit(value: LiveRoom?) {
        handleRoom(value)
    }

    suspend fun handleRoom(room: LiveRoom?){
        // Null emissions are ignored, so losing the room triggers nothing here.
        if (room != null) {
            // Runs on every non-null emission, so this setup repeats if the flow emits again.
            // onRoomReady is called last.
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
