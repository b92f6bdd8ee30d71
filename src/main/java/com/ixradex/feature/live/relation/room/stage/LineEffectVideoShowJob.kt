/*
 * Sends non-null slot16Connected values to LineEffectVideoShowCollector, suspending for as long as
 * the flow is collected.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
internal suspend fun LineEffectVideoShowJob(fragment: LiveRelationStageFragment) {
    fragment.mViewModel.slot16Connected.filterNotNull().collect(LineEffectVideoShowCollector(fragment))
}
