/*
 * Hides the slot 12 line effect whenever slot12Disconnected emits, whatever the value is, null
 * included. run suspends while collecting.
 */
package com.ixradex.feature.live.relation.room.stage

import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class StopEffectFlowJob26(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun run() {
        fragment.mViewModel.slot12Disconnected.collect(StopEffectSink26(fragment))
    }

    internal class StopEffectSink26(
        private val fragment: LiveRelationStageFragment,
    ) : FlowCollector<LiveFriendConnectRelation?> {
        override suspend fun emit(value: LiveFriendConnectRelation?) {
            // This is a no-op when the binding or stageLineEffect12 is null.
            fragment.binding?.stageLineEffect12?.dismiss()
        }
    }
}
