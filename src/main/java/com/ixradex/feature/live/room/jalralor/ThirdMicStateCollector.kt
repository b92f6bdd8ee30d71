package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

// Hides the right seat views, then plays the N2A animation for the new relation.
class ThirdMicStateCollector(val fragment: JalraLorFragment) : FlowCollector<LiveAudioFriendRelation> {

    /**
     * playN2A runs only when animator2Invisible invokes the callback, never directly from emit.
     */
    override suspend fun emit(value: LiveAudioFriendRelation) {
        fragment.animator2Invisible(
            fragment._binding?.rightContainer,
            fragment._binding?.rightPlayer,
            ThirdMicStateAnimation(fragment, value)
        )
    }
}
