/*
 * Watches the member list to track whether video seats 2 and 3 are both occupied, storing that
 * state on the fragment, and hands the current user's mic to RoomLauncher.
 */
package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import app.live.room.RoomMember

class VideoTrackCollector(private val fragment: MatchmakingRoomFragment) : FlowCollector<List<RoomMember>> {
    override suspend fun emit(videoTracks: List<RoomMember>) {
        // Refresh matching whenever video seats 2 and 3 switch between both taken and not
        val pkMicMember2 = videoTracks.firstOrNull {
            "video" == it.mic.micType && 2 == it.mic.micId
        }
        val pkMicMember3 = videoTracks.firstOrNull {
            "video" == it.mic.micType && 3 == it.mic.micId
        }
        if (pkMicMember2 != null && pkMicMember3 != null) {
            // Example: only seat 2 is taken (flag false), then seats 2 and 3 are both taken, so
            // refresh runs once and the flag turns true; later emissions with both seats taken
            // skip it.
            if (!fragment.mMatchingSwitchWithStageChanged) {
                fragment.mMatchmakingViewModel.refreshMatchingSwitch()
            }
        } else {
            if (fragment.mMatchingSwitchWithStageChanged) {
                fragment.mMatchmakingViewModel.refreshMatchingSwitch()
            }
        }
        // Written after the checks above, which compare against the previous emission's state.
        fragment.mMatchingSwitchWithStageChanged =
            pkMicMember2 != null && pkMicMember3 != null
        // Passes null when the current user has no entry in the list.
        RoomLauncher.setRoomConfig(
            videoTracks.firstOrNull {
                it.user.id == fragment.mRoomViewModel.currentUser().id
            }?.mic
        )
    }
}
