/*
 * Refreshes the input buttons view for each non-null room it receives and ignores null emissions.
 */
package com.ixradex.feature.live.room.input

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

internal class RoomVisibilityCollector(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        onRoomVisibility(value)
    }

    private suspend fun onRoomVisibility(room: LiveRoom?) {
        if (room != null) fragment.mBinding.inputButtonsView.refresh()
    }
}
