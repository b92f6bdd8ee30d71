/*
 * Plays the liveRelationLineEffectVideo2Audio7 line effect for each relation it receives, using
 * that relation's start and stay-still effect ids.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

/** 展示连线特效 */
internal class LineEffectShowCollector(private val fragment: LiveRelationStageFragment) :
    FlowCollector<LiveFriendConnectRelation> {

    override suspend fun emit(value: LiveFriendConnectRelation) {
        showEffect(value)
    }

    /** 展示特效 */
    private suspend fun showEffect(relation: LiveFriendConnectRelation) {
        // Nothing plays if binding or the view is null. The scope passed is the fragment's
        // lifecycleScope, which is cancelled when its lifecycle is destroyed.
        fragment.binding?.liveRelationLineEffectVideo2Audio7?.playEffect(
            relation.startEffectId,
            relation.stayStillEffectId,
            fragment.lifecycleScope,
        )
    }
}
