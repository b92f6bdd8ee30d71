/*
 * Reacts to every FriendRelation emission by hiding the effect layout, making the effect player
 * invisible and stopping its running effect.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector

internal class BindingVisibilityCollector(private val fragment: LiveRoomGuestFragment) : FlowCollector<FriendRelation> {
    override suspend fun emit(relation: FriendRelation) {
        onBindingUpdate(relation)
    }

    suspend fun onBindingUpdate(value: FriendRelation) {
        // When _binding is null the emission is dropped; the relation value itself is never read,
        // only its arrival matters.
        fragment._binding?.let { binding ->
            binding.effectLayout?.visibility = View.GONE
            binding.effectPlayerView?.visibility = View.INVISIBLE
            binding.effectPlayerView?.stopEffect()
        }
    }
}
