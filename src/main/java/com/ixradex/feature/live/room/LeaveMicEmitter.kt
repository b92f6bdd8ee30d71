/*
 * Forwards each emitted LeaveMicInfo to the fragment's showLeaveMicDialog. A class serves
 * MatchmakingRoomFragment, and a factory function with the same name serves RelationRoomFragment.
 * Neither keeps any state beyond the fragment reference.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import exitroom.LeaveMicInfo

/*
 * Shows the leave-mic dialog for each emitted request.
 */
internal class LeaveMicEmitter(private val fragment: MatchmakingRoomFragment) : FlowCollector<LeaveMicInfo> {
    override suspend fun emit(value: LeaveMicInfo) { showLeaveMic(value) }

    private fun showLeaveMic(info: LeaveMicInfo) {
        fragment.run { showLeaveMicDialog(info) }
    }

}

/**
 * This shares the class's name, and the compiler picks it by the RelationRoomFragment parameter
 * type.
 */
fun LeaveMicEmitter(fragment: RelationRoomFragment): FlowCollector<LeaveMicInfo> = object : FlowCollector<LeaveMicInfo> {
    
    override suspend fun emit(value: LeaveMicInfo) {
        handleLeaveMic(value)
    }
    
    private fun handleLeaveMic(info: LeaveMicInfo) {
        fragment.showLeaveMicDialog(info)
    }
}
