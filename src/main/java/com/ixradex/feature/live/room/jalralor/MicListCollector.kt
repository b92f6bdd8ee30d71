/*
 * Hands every emitted friend relation list, including an empty one, to the view model's audio
 * relation lookup.
 */
package com.ixradex.feature.live.room.jalralor

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector

internal class MicListCollector(
    private val fragment: JalraLorFragment,
) : FlowCollector<List<FriendRelation>> {
    override suspend fun emit(value: List<FriendRelation>) {
        fragment.viewModel.findAudioFriendRelation(value)
    }
}
