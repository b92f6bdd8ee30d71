package com.ixradex.feature.live.relation.room.stage

class LineEffectOneCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // Start events for stageLineEffect4; this suspends while the flow stays active.
        fragment.mViewModel.lineEffect4StartFlow().collect(LineEffectOneEmitter(fragment))
    }
}
