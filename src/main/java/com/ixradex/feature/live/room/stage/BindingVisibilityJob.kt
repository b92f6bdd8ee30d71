/*
 * Collects the stranger flow and, for every emitted relation, hides the content layout and effect
 * player and stops the effect. The relation value is not read.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun LiveRoomPresenterFragment.BindingVisibilityJob() {
    mViewModel.strangerFlow.collect(object : FlowCollector<FriendRelation> {
        override suspend fun emit(value: FriendRelation) {
            hideBindingViews(value)
        }

        private suspend fun hideBindingViews(relation: FriendRelation) {
            _binding?.contentLayout?.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the player's layout space.
            _binding?.effectQueuePlayer?.visibility = View.INVISIBLE
            _binding?.effectQueuePlayer?.stopEffect()
        }
    })
}
