package com.ixradex.feature.live.room

import leave.ExitRoomInfo

/**
 * Finishes the room only when shouldFinishRoom() is true; otherwise does nothing.
 */
internal fun FinishRoomCoroutine(info: ExitRoomInfo, fragment: Angel7RoomFragment, reason: String) {
    if (info.shouldFinishRoom()) {
        fragment.finishRoom(reason)
    }
}
