/*
 * Refetches the presenter task when a chat message asks for it. Only IMRefreshChatterTask messages
 * do this; null and other message types are ignored. The request passes the fragment's
 * isPresenter() result and the current room id as a string.
 */
package com.ixradex.feature.live.presenter.task.ui

import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerHolder
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMRefreshChatterTask

internal class ChatterTaskMessageCollector(private val fragment: LivePresenterTaskMakerFragment) : FlowCollector<AbsIMMsg?> {
    override suspend fun emit(value: AbsIMMsg?) {
        handleMessage(value)
    }

    private suspend fun handleMessage(msg: AbsIMMsg?) {
        if (msg is IMRefreshChatterTask) {
            LoggerHolder.logger.logDebug(fragment.TAG, "REFRESH_CHATTER_TASK_NEW :: $msg")
            val liveId = fragment.liveRoomViewModel.isPresenter()
            val room = fragment.liveRoomViewModel.getRoomFlow().value
            // With no room yet, the safe call gives null, and toString turns that into the text
            // "null".
            val h5RoomId = room?.roomId.toString()
            fragment.taskViewModel.getLivePresenterTask(liveId, h5RoomId)
        }
    }
}
