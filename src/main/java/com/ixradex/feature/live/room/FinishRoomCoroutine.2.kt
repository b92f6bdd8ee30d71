package com.ixradex.feature.live.room

import leaveroom.ExitRoomInfo

internal class FinishRoomCoroutine(
    private val exitRoomInfo: ExitRoomInfo,
    private val fragment: LiveRoomFragment,
    private val reason: String,
) {

    /**
     * Finishes the room with the given reason only when canFinish() allows it; otherwise nothing
     * happens.
     */
    fun run(): Unit {
        if (exitRoomInfo.canFinish()) {
            fragment.finishRoom(reason)
        }
    }
}
