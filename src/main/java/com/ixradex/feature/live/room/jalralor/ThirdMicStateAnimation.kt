/*
 * When invoked, calls playN2A for the stored relation on the right container and player, passing
 * null for both if _binding is null.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation

class ThirdMicStateAnimation(
    val fragment: JalraLorFragment,
    val relation: LiveAudioFriendRelation
) : () -> Unit {

    override fun invoke() {
        fragment.playN2A(relation, fragment._binding?.rightContainer, fragment._binding?.rightPlayer)
    }
}
