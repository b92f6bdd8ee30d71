/*
 * Reacts to every emission by hiding the fragment's right player and its container, whatever
 * relation value arrives.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

internal class EpvRightCollector(
    private val fragment: JalraLorFragment,
) : FlowCollector<LiveAudioFriendRelation?> {
    override suspend fun emit(value: LiveAudioFriendRelation?) {
        // A null binding passes null views to the hide call.
        fragment.hideEpvPlayer(fragment._binding?.rightContainer, fragment._binding?.rightPlayer)
    }
}
