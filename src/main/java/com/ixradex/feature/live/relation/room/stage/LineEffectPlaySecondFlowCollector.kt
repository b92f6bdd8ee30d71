/*
 * Turns each relation event into one playEffect call that pairs the relation's start effect id
 * with its stay-still effect id.
 */
package com.ixradex.feature.live.relation.room.stage

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

// 每收到一次事件，就在 stageLineEffect8 上播放对应的连线动画。
class LineEffectPlaySecondFlowCollector(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation> {
    override suspend fun emit(value: LiveFriendConnectRelation) {
            // A null binding skips the event silently; playEffect also receives the fragment's
            // lifecycleScope.
            fragment.binding?.stageLineEffect8?.playEffect(value.startEffectId, value.stayStillEffectId, fragment.lifecycleScope)
    }
}
