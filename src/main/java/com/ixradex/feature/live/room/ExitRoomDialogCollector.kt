/*
 * Passes every ExitRoomInfo the collected flow emits straight to the fragment's
 * showExitRoomDialog, one value at a time.
 */
package com.ixradex.feature.live.room

import exitroom.ExitRoomInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 退出房间对话框收集器
 * 用于处理退出房间信息事件
 */
class ExitRoomDialogCollector(
    private val fragment: RelationRoomFragment
) : FlowCollector<ExitRoomInfo> {

    override suspend fun emit(value: ExitRoomInfo) {
        onExitRoom(value)
    }

    private suspend fun onExitRoom(exitRoomInfo: ExitRoomInfo) {
        fragment.showExitRoomDialog(exitRoomInfo)
    }
}
