/*
 * The payload is ignored entirely, so a null relation triggers a dismiss just like a non-null one.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.FlowCollector
import app.friend2.LiveFriendConnectRelation

// 每收到一次事件，就关闭 stageLineEffect7 上的连线动画。
class LineEffectStopSecondFlowCollector(private val fragment: LiveRelationStageFragment) : FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
            // If the binding is null, nothing happens and the event is lost.
            fragment.binding?.stageLineEffect7?.dismiss()
    }
}
