/*
 * Routes exit-room events to the fragment's exit dialog, either by collecting the view model's
 * exit flow until cancelled or through a reusable collector object.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import exitroom.ExitRoomInfo

internal suspend fun ExitRoomCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.exitRoomFlow().collect(ExitRoomConsumer(fragment))
}

internal class ExitRoomCollector(
    private val fragment: LiveRoomFragment
) : FlowCollector<ExitRoomInfo> {
    override suspend fun emit(value: ExitRoomInfo) {
        showExitRoom(value)
    }

    private fun showExitRoom(value: ExitRoomInfo) {
        fragment.showExitRoomDialog(value)
    }
}
