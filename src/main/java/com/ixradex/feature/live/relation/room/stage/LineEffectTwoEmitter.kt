/*
 * Plays each connected relation's start and stay-still effect ids on the fragment's
 * stageLineEffect5 view.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

class LineEffectTwoEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation> {
    override suspend fun emit(value: LiveFriendConnectRelation) {
        drawLineEffectTwo(value)
    }

    suspend fun drawLineEffectTwo(value: LiveFriendConnectRelation) {
        // No effect while binding or the view is null; playEffect gets the fragment's
        // lifecycleScope, which is cancelled when the lifecycle is destroyed.
        fragment.binding?.stageLineEffect5?.let { stage ->
            stage.playEffect(value.startEffectId, value.stayStillEffectId, fragment.lifecycleScope)
        }
    }
}
