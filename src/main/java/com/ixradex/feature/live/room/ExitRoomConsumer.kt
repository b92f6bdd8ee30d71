/*
 * A stateless collector that passes each exit-room value, in emission order, straight to the
 * fragment's exit dialog.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import exitroom.ExitRoomInfo

internal class ExitRoomConsumer(private val fragment: Angel7RoomFragment): FlowCollector<ExitRoomInfo> {

    private suspend fun handleExitRoom(it: ExitRoomInfo) {
        fragment.showExitRoomDialog(it)
    }

    override suspend fun emit(value: ExitRoomInfo) {
        handleExitRoom(value)
    }
}
