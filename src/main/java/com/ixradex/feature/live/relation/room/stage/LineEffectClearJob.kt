package com.ixradex.feature.live.relation.room.stage

/** 清除连线特效 */
private suspend fun LineEffectClearJob(fragment: LiveRelationStageFragment) {
    // collect suspends until the clear flow completes, holding later steps in this coroutine.
    fragment.mViewModel.lineEffectVideo2Audio7Clear().collect(LineEffectClearCollector(fragment))
}
