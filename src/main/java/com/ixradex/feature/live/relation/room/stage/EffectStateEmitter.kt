/*
 * Dismisses the fragment's stageLineEffect3 view on every slot03Disconnected emission; the emitted
 * relation, null or not, is never read.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

class EffectStateEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
        clearLineEffect(value)
    }

    suspend fun clearLineEffect(value: LiveFriendConnectRelation?) {
        // If binding or stageLineEffect3 is null at emission time, the emission is silently
        // dropped.
        fragment.binding?.stageLineEffect3?.let { stage ->
            stage.dismiss()
        }
    }
}
