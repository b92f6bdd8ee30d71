/*
 * Dismisses the fragment's stageLineEffect5 view on every slot05Disconnected emission, ignoring
 * the relation value, which may be null.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

class LineEffectThreeClearEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
        clearLineEffectThree(value)
    }

    suspend fun clearLineEffectThree(value: LiveFriendConnectRelation?) {
        // When binding or stageLineEffect5 is null the emission has no effect.
        fragment.binding?.stageLineEffect5?.let { stage ->
            stage.dismiss()
        }
    }
}
