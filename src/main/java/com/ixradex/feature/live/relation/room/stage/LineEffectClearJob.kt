/*
 * Suspends while collecting slot15Disconnected, dismissing the Video2Audio7 effect on each
 * emission.
 */
package com.ixradex.feature.live.relation.room.stage

/** 清除连线特效 */
internal suspend fun LineEffectClearJob(fragment: LiveRelationStageFragment) {
    fragment.mViewModel.slot15Disconnected.collect(LineEffectClearCollector(fragment))
}
