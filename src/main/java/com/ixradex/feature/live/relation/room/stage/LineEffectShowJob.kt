/*
 * Feeds non-null slot15Connected values to LineEffectShowCollector, suspending while the flow is
 * collected.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
/** 展示连线特效 */
internal suspend fun LineEffectShowJob(fragment: LiveRelationStageFragment) {
    fragment.mViewModel.slot15Connected.filterNotNull().collect(LineEffectShowCollector(fragment))
}
