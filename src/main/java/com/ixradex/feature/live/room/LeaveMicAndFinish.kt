package com.ixradex.feature.live.room

import livemic.ExitRoomInfo

internal fun MatchmakingRoomFragment.leaveMicAndFinish(info: ExitRoomInfo, tag: String) {
    // If shouldFinish() is false, nothing happens and the tag goes unused.
    if (info.shouldFinish()) {
        finishRoom(tag)
    }
}
