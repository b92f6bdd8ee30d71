/*
 * Receives connect relations as a flow collector and plays their start and stay-still effects on
 * the stageLineEffect3 view.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

class FourthLineEffectStartEmitter(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation> {

    /**
     * 播放第四条连线特效
     */
    override suspend fun emit(value: LiveFriendConnectRelation) {
        // Safe calls skip the value while binding or stageLineEffect3 is null.
        fragment.binding?.apply {
            stageLineEffect3?.playEffect(value.startEffectId, value.stayStillEffectId, fragment.lifecycleScope)
        }
    }

}
