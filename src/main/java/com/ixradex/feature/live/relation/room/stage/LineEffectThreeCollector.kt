package com.ixradex.feature.live.relation.room.stage

class LineEffectThreeCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // Start events for stageLineEffect6; this suspends while the flow stays active.
        fragment.mViewModel.lineEffect6StartFlow().collect(LineEffectThreeEmitter(fragment))
    }
}
