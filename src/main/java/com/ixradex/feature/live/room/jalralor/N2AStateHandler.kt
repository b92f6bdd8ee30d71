/*
 * For each relation, runs animator2Invisible on the right container and player with a block that
 * plays the relation on them via playN2A.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation
import kotlinx.coroutines.flow.FlowCollector

class N2AStateHandler(private val fragment: JalraLorFragment) :
    FlowCollector<LiveAudioFriendRelation> {
    private suspend fun hideThenPlaySecond(relation: LiveAudioFriendRelation) {
        val v = fragment._binding?.rightContainer
        val pb = fragment._binding?.rightPlayer
        fragment.animator2Invisible(v, pb) {
            // The block reads _binding again at the time it runs, instead of reusing v and pb.
            fragment.playN2A(relation, fragment._binding?.rightContainer, fragment._binding?.rightPlayer)
        }
    }

    override suspend fun emit(value: app.friend2.LiveAudioFriendRelation) {
        this.hideThenPlaySecond(value)
    }
}
