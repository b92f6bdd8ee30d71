/*
 * Plays each connected relation's start and stay-still effect ids on the fragment's
 * stageLineEffect4 view.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

class LineEffectOneEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation> {
    override suspend fun emit(value: LiveFriendConnectRelation) {
        drawLineEffectOne(value)
    }

    suspend fun drawLineEffectOne(value: LiveFriendConnectRelation) {
        // Nothing plays while binding or the view is null; lifecycleScope is cancelled once the
        // fragment's lifecycle is destroyed, bounding anything playEffect runs in it.
        fragment.binding?.stageLineEffect4?.let { stage ->
            stage.playEffect(value.startEffectId, value.stayStillEffectId, fragment.lifecycleScope)
        }
    }
}
