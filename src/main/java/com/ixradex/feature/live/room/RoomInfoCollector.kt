/*
 * Wires each emitted room into the page. It sets the pay scene mode, calls addCalteDexFragment,
 * binds the operate and room view models using the live id, room id and mode, reports the room,
 * and then requests the room's gaming info.
 */
package com.ixradex.feature.live.room

import app.res3.LiveRoomLogTag
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import report.ReportItem

/**
 * 房间信息收集器
 * 用于处理房间信息变更事件
 */
class RoomInfoCollector(
    private val fragment: RelationRoomFragment
) : FlowCollector<LiveRoom?> {

    override suspend fun emit(value: LiveRoom?) {
        onRoomChanged(value)
    }

    private suspend fun onRoomChanged(room: LiveRoom?) {
        // A null room is skipped, so none of the steps below run for it.
        room?.let { currentRoom ->
            // 设置支付场景模式
            fragment.setPaySceneMode(currentRoom.mode)
            
            // 添加浮动屏幕Fragment
            fragment.addCalteDexFragment(
                currentRoom.roomId, 
                currentRoom.liveId, 
                currentRoom.mode
            )
            
            // 设置操作ViewModel
            fragment.mRoomOperateViewModel.bindRoom(
                currentRoom.liveId.toString(),
                currentRoom.roomId.toString(),
                currentRoom.mode
            )
            
            // 设置房间ViewModel
            fragment.mRoomViewModel.setRoomInfo(
                currentRoom.liveId.toString(),
                currentRoom.roomId.toString(),
                currentRoom.mode
            )
            
            // 上报房间数据
            ReportItem.reportRoom(
                currentRoom.roomId.toString(), 
                currentRoom.liveId.toString()
            )
            
            // 获取游戏信息
            LiveRoomLogTag.logTag.d(RelationRoomFragment.TAG, "RelationRoomFragment getRoomGamingInfo")
            // This runs after setRoomInfo, so the room view model has already received this room's
            // live id, room id and mode.
            fragment.mRoomViewModel.getRoomGamingInfo()
        }
    }
}
