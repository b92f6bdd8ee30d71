/*
 * For each relation, calls playN2A on the left container and player at once, with no
 * animator2Invisible step first; both views are null whenever the binding is null.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

class VStateHandler(private val fragment: JalraLorFragment) :
    FlowCollector<LiveAudioFriendRelation> {
    private suspend fun playOnEmit(relation: LiveAudioFriendRelation) {
        val v = fragment._binding?.leftContainer
        val pb = fragment._binding?.leftPlayer
        fragment.playN2A(relation, v, pb)
    }

    override suspend fun emit(value: app.friend2.LiveAudioFriendRelation) {
        this.playOnEmit(value)
    }
}
