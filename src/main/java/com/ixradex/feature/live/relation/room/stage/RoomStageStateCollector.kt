/*
 * Sends non-null slot03Connected relations to a FourthLineEffectStartEmitter; null emissions never
 * reach it.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
class RoomStageStateCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        fragment.mViewModel.slot03Connected.filterNotNull().collect(FourthLineEffectStartEmitter(fragment))
    }
}
