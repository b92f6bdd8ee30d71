/*
 * When invoked, finishes the room through the fragment with the stored reason, but only if the
 * exit info reports canFinish.
 */
package com.ixradex.feature.live.room

import exitroom.ExitRoomInfo

class LeaveMicFinishAction(
    private val info: ExitRoomInfo,
    private val fragment: RelationRoomFragment,
    private val reason: String,
) {
    operator fun invoke() {
        // Otherwise the call does nothing.
        if (info.canFinish) {
            fragment.finishRoom(reason)
        }
    }
}
