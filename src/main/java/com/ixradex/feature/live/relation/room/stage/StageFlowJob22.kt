/*
 * Hands every slot 10 disconnect emission to LineEffectStopFourthFlowCollector; run suspends
 * throughout collection.
 */
package com.ixradex.feature.live.relation.room.stage

internal class StageFlowJob22(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun run() {
        fragment.mViewModel.slot10Disconnected.collect(LineEffectStopFourthFlowCollector(fragment))
    }
}
