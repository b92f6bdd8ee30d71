package com.ixradex.feature.live.relation.room.stage

private suspend fun LineEffectVideoShowJob(fragment: LiveRelationStageFragment) {
    // This pairs the Video3-Audio8 show flow with its collector and suspends until the flow
    // completes.
    fragment.mViewModel.lineEffectVideo3Audio8Show().collect(LineEffectVideoShowCollector(fragment))
}
