/*
 * Dismisses the stageLineEffect20 effect on every emission, whatever the value, null included, and
 * does nothing while the binding or that view is null.
 */
package com.ixradex.feature.live.relation.room.stage

import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class LineEffectStopEmitter(
    private val fragment: LiveRelationStageFragment,
) : FlowCollector<LiveFriendConnectRelation?> {
    override suspend fun emit(value: LiveFriendConnectRelation?) {
        fragment.binding?.run {
            stageLineEffect20?.dismiss()
        }
    }
}
