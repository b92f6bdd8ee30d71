/*
 * Plays the liveRelationLineEffectVideo3Audio8 line effect for each relation it receives, in the
 * same way LineEffectShowCollector drives Video2Audio7.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

/** 展示连线特效 */
internal class LineEffectVideoShowCollector(private val fragment: LiveRelationStageFragment) :
    FlowCollector<LiveFriendConnectRelation> {

    override suspend fun emit(value: LiveFriendConnectRelation) {
        showVideoEffect(value)
    }

    /** 展示视频特效 */
    private suspend fun showVideoEffect(relation: LiveFriendConnectRelation) {
        // Uses the relation's startEffectId and stayStillEffectId. A null binding or view skips
        // playback, and the fragment's lifecycleScope is passed along.
        fragment.binding?.liveRelationLineEffectVideo3Audio8?.playEffect(
            relation.startEffectId,
            relation.stayStillEffectId,
            fragment.lifecycleScope,
        )
    }
}
