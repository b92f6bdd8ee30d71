/*
 * Reacts to each friend-drop emission by logging and fading out the video effect view; the
 * relation value, even null, is ignored.
 */
package com.ixradex.feature.live.relation.room.stage.video

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import app.live.config.LiveRelationStageLogger

internal class FriendDropCollector(
    private val fragment: LiveRelationStageGuestFragment
) : FlowCollector<FriendRelation?> {
    override suspend fun emit(value: FriendRelation?) {
        handleFriendDrop(value)
    }

    private fun handleFriendDrop(@Suppress("UNUSED_PARAMETER") d: FriendRelation?) {
        LiveRelationStageLogger.logger.logDebug(LiveRelationStageGuestFragment.TAG, "$fragment video friend drop")
        // No callback is passed, so nothing replays after hiding, unlike the changed case.
        fragment.binding?.videoEffectView?.fadeOutAndHide()
    }
}
