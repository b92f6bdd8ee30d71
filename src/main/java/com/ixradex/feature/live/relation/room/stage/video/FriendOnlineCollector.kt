/*
 * Reacts to each friend-online relation by logging and playing the video effect with its visit
 * count and score, scoped to the fragment's lifecycle.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.lifecycle.lifecycleScope
import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import app.live.config.LiveRelationStageLogger

internal class FriendOnlineCollector(
    private val fragment: LiveRelationStageGuestFragment
) : FlowCollector<FriendRelation> {
    override suspend fun emit(value: FriendRelation) {
        handleFriendOnline(value)
    }

    private fun handleFriendOnline(d: FriendRelation) {
        LiveRelationStageLogger.logger.logDebug(LiveRelationStageGuestFragment.TAG, "$fragment video friend online")
        // Plays directly without hiding first, and does nothing when binding or videoEffectView is
        // null.
        fragment.binding?.videoEffectView?.playEffect(d.visitCount, d.score, fragment.lifecycleScope)
    }
}
