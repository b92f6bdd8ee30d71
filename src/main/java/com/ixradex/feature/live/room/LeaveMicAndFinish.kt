/*
 * Finishes the room, passing the tag on, only when the exit info reports that it can finish;
 * otherwise it does nothing.
 */
package com.ixradex.feature.live.room

import exitroom.ExitRoomInfo

internal fun MatchmakingRoomFragment.leaveMicAndFinish(info: ExitRoomInfo, tag: String) {
    if (info.canFinish) {
        finishRoom(tag)
    }
}
