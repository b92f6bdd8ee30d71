package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import mic.LeaveMicInfo

/**
 * Opens the leave-mic dialog once for every item received.
 */
class LeaveMicEmitter(private val fragment: RelationRoomFragment) : FlowCollector<LeaveMicInfo> {
    
    override suspend fun emit(value: LeaveMicInfo) {
        handleLeaveMic(value)
    }
    
    private fun handleLeaveMic(info: LeaveMicInfo) {
        fragment.showLeaveMicDialog(info)
    }
}
