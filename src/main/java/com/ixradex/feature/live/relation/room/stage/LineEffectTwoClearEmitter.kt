/*
 * Dismisses the fragment's stageLineEffect4 view on every slot04Disconnected emission; the
 * relation value is not read.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

class LineEffectTwoClearEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
        clearLineEffectTwo(value)
    }

    suspend fun clearLineEffectTwo(value: LiveFriendConnectRelation?) {
        // A null binding or stageLineEffect4 turns the emission into a no-op.
        fragment.binding?.stageLineEffect4?.let { stage ->
            stage.dismiss()
        }
    }
}
