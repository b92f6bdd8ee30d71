/*
 * Receives rooms from the combined room and seat flow and loads the task entry for each room id;
 * null, emitted while no seat holds the presenter, is skipped.
 */
package com.ixradex.feature.live.presenter.task.ui

import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.data.live.bean.LiveRoom

internal class LiveRoomEntryCollector(private val fragment: LivePresenterTaskMakerFragment) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        handleRoom(value)
    }

    private fun handleRoom(room: LiveRoom?) {
        room ?: return
        fragment.loadPresenterTaskEntry(room.roomId)
    }
}
