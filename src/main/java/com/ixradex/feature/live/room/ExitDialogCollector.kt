/*
 * Forwards each exit-room event from a flow to the fragment, which shows the exit dialog for it.
 */
package com.ixradex.feature.live.room

import exitroom.ExitRoomInfo
import kotlinx.coroutines.flow.FlowCollector

class ExitDialogCollector(private val fragment: MatchmakingRoomFragment) :
    FlowCollector<ExitRoomInfo> {
    override suspend fun emit(exitInfo: ExitRoomInfo) {
        fragment.showExitRoomDialog(exitInfo)
    }
}
