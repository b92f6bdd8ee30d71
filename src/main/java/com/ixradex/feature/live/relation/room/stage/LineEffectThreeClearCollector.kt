package com.ixradex.feature.live.relation.room.stage

class LineEffectThreeClearCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // Dismiss events for stageLineEffect5; this suspends while the flow stays active.
        fragment.mViewModel.lineEffect5DismissFlow().collect(LineEffectThreeClearEmitter(fragment))
    }
}
