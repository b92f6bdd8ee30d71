package com.ixradex.feature.live.relation.room.stage

class LineEffectTwoCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // Start events for stageLineEffect5; this suspends while the flow stays active.
        fragment.mViewModel.lineEffect5StartFlow().collect(LineEffectTwoEmitter(fragment))
    }
}
