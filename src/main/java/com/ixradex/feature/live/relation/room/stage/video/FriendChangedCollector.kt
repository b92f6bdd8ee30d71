/*
 * Reacts to each changed friend relation by logging, then hiding the video effect view and
 * replaying the effect with the new visit count and score.
 */
package com.ixradex.feature.live.relation.room.stage.video

import androidx.lifecycle.lifecycleScope
import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import app.live.config.LiveRelationStageLogger

internal class FriendChangedCollector(
    private val fragment: LiveRelationStageGuestFragment
) : FlowCollector<FriendRelation> {
    override suspend fun emit(value: FriendRelation) {
        handleFriendChanged(value)
    }

    private fun handleFriendChanged(d: FriendRelation) {
        LiveRelationStageLogger.logger.logDebug(LiveRelationStageGuestFragment.TAG, "$fragment video friend changed")
        // The replay runs inside the callback and re-reads binding there, so it is skipped if
        // binding is null by then.
        fragment.binding?.videoEffectView?.fadeOutAndHide {
            fragment.binding?.videoEffectView?.playEffect(d.visitCount, d.score, fragment.lifecycleScope)
        }
    }
}
