/*
 * Left-side version of N2AStateHandler: for each relation, runs animator2Invisible on the left
 * container and player with a block that plays the relation there via playN2A.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

// ---- N-flow -> hide existing then play
class NStateHandler(private val fragment: JalraLorFragment) :
    FlowCollector<LiveAudioFriendRelation> {
    private suspend fun hideThenPlay(relation: LiveAudioFriendRelation) {
        val v = fragment._binding?.leftContainer
        val pb = fragment._binding?.leftPlayer
        fragment.animator2Invisible(v, pb) {
            // The block reads _binding again at the time it runs, instead of reusing v and pb.
            fragment.playN2A(relation, fragment._binding?.leftContainer, fragment._binding?.leftPlayer)
        }
    }

    override suspend fun emit(value: app.friend2.LiveAudioFriendRelation) {
        this.hideThenPlay(value)
    }
}
