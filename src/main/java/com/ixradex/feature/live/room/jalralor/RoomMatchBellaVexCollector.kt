/*
 * Waits for a room emission that matches the sticky mic event's room id and mode, then hands that
 * event's mic data to the fragment.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper
import kotlinx.coroutines.flow.FlowCollector

class RoomMatchBellaVexCollector(private val mic: EventAutoBellaVex, private val fragment: JalraLorFragment) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        onRoomMatchedBellaVex(value)
    }

    private suspend fun onRoomMatchedBellaVex(it: LiveRoom?) {
        // A null room, or one with a different room id or mode, is ignored and the sticky event
        // stays for later emissions.
        if (it != null && it.roomId == mic.roomId && it.mode == mic.mode) {
            fragment.handleBellaVex(mic.micId, 1, mic.showPriceDialog, mic.isAudioOpen)
            // The sticky event is removed only after it has been handled for the matching room.
            EventBusHelper.removeStickyEvent(mic)
        }
    }
}
