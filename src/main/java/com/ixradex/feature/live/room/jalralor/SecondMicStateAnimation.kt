/*
 * When invoked, calls playN2A for the stored relation on the left container and player, passing
 * null for both if _binding is null.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.LiveAudioFriendRelation

class SecondMicStateAnimation(
    val fragment: JalraLorFragment,
    val relation: LiveAudioFriendRelation
) : () -> Unit {

    override fun invoke() {
        fragment.playN2A(relation, fragment._binding?.leftContainer, fragment._binding?.leftPlayer)
    }
}
