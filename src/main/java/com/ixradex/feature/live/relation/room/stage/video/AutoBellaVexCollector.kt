/*
 * Applies a sticky auto-mic event to the guest fragment once an emitted live room matches the
 * event's room id and mode; a null or mismatched room is ignored and the event stays pending for
 * later emissions.
 */
package com.ixradex.feature.live.relation.room.stage.video

import com.obrovan.core.liveroom.event.EventAutoBellaVex
import com.obrovan.data.live.bean.LiveRoom
import eventbus.EventBusHelper
import kotlinx.coroutines.flow.FlowCollector

class AutoBellaVexCollector(
    private val mic: EventAutoBellaVex,
    private val fragment: LiveRelationStageGuestFragment,
) : FlowCollector<LiveRoom?> {

    override suspend fun emit(value: LiveRoom?) {
        onRoomChanged(value)
    }

    suspend fun onRoomChanged(room: LiveRoom?) {
        with(fragment) {
            // Both fields must match: the same roomId with a different mode still returns without
            // acting.
            if (room == null || room.roomId != mic.roomId || room.mode != mic.mode) {
                return@with
            }
            handleBellaVex(
                mic.micId,
                1,
                mic.showPriceDialog
            )
            // Removed only after handleBellaVex runs, so a mismatched room never consumes the
            // sticky event.
            EventBusHelper.removeStickyEvent(mic)
        }
    }
}
