package com.ixradex.feature.live.relation.room.stage

/** 展示连线特效 */
private suspend fun LineEffectShowJob(fragment: LiveRelationStageFragment) {
    // collect suspends the caller until the show flow completes.
    fragment.mViewModel.lineEffectVideo2Audio7Show().collect(LineEffectShowCollector(fragment))
}
