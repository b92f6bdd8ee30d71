/*
 * Right-side version of RStateHandler: each emission, null included, runs animator2Invisible on
 * the right container and player with no follow-up block, whatever the relation holds.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

class SStateHandler(private val fragment: JalraLorFragment) :
    FlowCollector<LiveAudioFriendRelation?> {
    private suspend fun hideInvisibleSecond(relation: LiveAudioFriendRelation?) {
        val v = fragment._binding?.rightContainer
        val pb = fragment._binding?.rightPlayer
        fragment.animator2Invisible(v, pb)
    }

    override suspend fun emit(value: app.friend2.LiveAudioFriendRelation?) {
        this.hideInvisibleSecond(value)
    }
}
