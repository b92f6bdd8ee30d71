/*
 * A stateless collector that shows the fragment's leave-mic dialog for each emitted value, in
 * emission order.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import exitroom.LeaveMicInfo

internal class LeaveMicConsumer(private val fragment: Angel7RoomFragment) :
    FlowCollector<LeaveMicInfo> {

    private suspend fun handleLeaveMic(it: LeaveMicInfo) {
        fragment.showLeaveMicDialog(it)
    }

    override suspend fun emit(value: LeaveMicInfo) {
        handleLeaveMic(value)
    }
}
