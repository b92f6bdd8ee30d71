/*
 * Starts the slot 14 line effect for each connected relation by passing its startEffectId and
 * stayStillEffectId, with the fragment's lifecycleScope, to stageLineEffect14.playEffect.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class LineEffectSecondaryStartEmitter(
    private val fragment: LiveRelationStageFragment,
) : FlowCollector<LiveFriendConnectRelation> {
    override suspend fun emit(value: LiveFriendConnectRelation) {
        // Emissions arriving while the binding or stageLineEffect14 is null are ignored rather
        // than queued.
        fragment.binding?.run {
            stageLineEffect14?.playEffect(value.startEffectId, value.stayStillEffectId, fragment.lifecycleScope)
        }
    }
}
