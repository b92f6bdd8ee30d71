/*
 * Finishes the room with the given reason only when the exit info allows it. Otherwise the
 * function and the class's run both do nothing.
 */
package com.ixradex.feature.live.room

import exitroom.ExitRoomInfo

internal fun FinishRoomCoroutine(info: ExitRoomInfo, fragment: Angel7RoomFragment, reason: String) {
    if (info.canFinish) {
        fragment.finishRoom(reason)
    }
}

internal class FinishRoomCoroutine(
    private val exitRoomInfo: ExitRoomInfo,
    private val fragment: LiveRoomFragment,
    private val reason: String,
) {

    fun run(): Unit {
        // Each call re-reads canFinish on the same stored info, so repeated calls finish again
        // whenever it is true.
        if (exitRoomInfo.canFinish) {
            fragment.finishRoom(reason)
        }
    }
}
