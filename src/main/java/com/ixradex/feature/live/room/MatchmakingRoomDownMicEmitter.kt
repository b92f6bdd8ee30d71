/*
 * Shows the down-mic dialog for each match end info emitted, hosted in the room fragment's child
 * fragment manager.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.matchmaking.ui.MatchingDownMicDialog
import kotlinx.coroutines.flow.FlowCollector
import live.matchmaking.bean.MatchEndInfo

class MatchmakingRoomDownMicEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<MatchEndInfo> {
    override suspend fun emit(value: MatchEndInfo) {
        MatchingDownMicDialog.Companion.show(fragment.childFragmentManager, value)
    }
}
