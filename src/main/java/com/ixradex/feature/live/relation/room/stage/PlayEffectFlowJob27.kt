/*
 * Starts the slot 13 line effect for each non-null connection relation emitted by the view model.
 * The fragment's lifecycle scope is handed to playEffect along with both effect ids.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.lifecycleScope
import app.friend2.LiveFriendConnectRelation
import kotlinx.coroutines.flow.FlowCollector

internal class PlayEffectFlowJob27(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun run() {
        // Null emissions never reach the sink. This call suspends until the flow completes or the
        // collecting coroutine is cancelled.
        fragment.mViewModel.slot13Connected.filterNotNull().collect(PlayEffectSink27(fragment))
    }

    internal class PlayEffectSink27(
        private val fragment: LiveRelationStageFragment,
    ) : FlowCollector<LiveFriendConnectRelation> {
        override suspend fun emit(value: LiveFriendConnectRelation) {
            // When binding or stageLineEffect13 is null, this emission produces no effect.
            fragment.binding?.stageLineEffect13?.playEffect(
                value.startEffectId,
                value.stayStillEffectId,
                fragment.lifecycleScope,
            )
        }
    }
}
