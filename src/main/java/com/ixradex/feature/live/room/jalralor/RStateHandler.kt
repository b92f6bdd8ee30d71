/*
 * Each emission, null included, runs animator2Invisible on the left container and player with no
 * follow-up block, so the relation's value never changes the outcome.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

class RStateHandler(
    private val fragment: JalraLorFragment,
) : FlowCollector<LiveAudioFriendRelation?> {
    private suspend fun hideInvisible(relation: LiveAudioFriendRelation?) {
        val v = fragment._binding?.leftContainer
        val pb = fragment._binding?.leftPlayer
        fragment.animator2Invisible(v, pb)
    }

    override suspend fun emit(value: app.friend2.LiveAudioFriendRelation?) {
        this.hideInvisible(value)
    }
}
