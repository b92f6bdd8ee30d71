/*
 * Right-side version of VStateHandler: each relation goes straight to playN2A on the right
 * container and player, with no animator2Invisible step; both views are null whenever the binding
 * is null.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

class WStateHandler(private val fragment: JalraLorFragment) :
    FlowCollector<LiveAudioFriendRelation> {
    private suspend fun playOnEmitSecond(relation: LiveAudioFriendRelation) {
        val v = fragment._binding?.rightContainer
        val pb = fragment._binding?.rightPlayer
        fragment.playN2A(relation, v, pb)
    }

    override suspend fun emit(value: app.friend2.LiveAudioFriendRelation) {
        this.playOnEmitSecond(value)
    }
}
