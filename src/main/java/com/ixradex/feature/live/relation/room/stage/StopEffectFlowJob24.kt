/*
 * Dismisses the slot 11 line effect on each disconnect emission. The flow is collected unfiltered,
 * so null values trigger the dismissal too.
 */
package com.ixradex.feature.live.relation.room.stage

import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class StopEffectFlowJob24(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun run() {
        fragment.mViewModel.slot11Disconnected.collect(StopEffectSink24(fragment))
    }

    internal class StopEffectSink24(
        private val fragment: LiveRelationStageFragment,
    ) : FlowCollector<LiveFriendConnectRelation?> {
        override suspend fun emit(value: LiveFriendConnectRelation?) {
            // The emitted value is ignored, and nothing happens if the binding or view is null.
            fragment.binding?.stageLineEffect11?.dismiss()
        }
    }
}
