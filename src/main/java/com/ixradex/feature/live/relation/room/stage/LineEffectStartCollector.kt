/*
 * Collects slot20Connected with null values filtered out, so the start emitter only sees real
 * relations, and suspends until cancelled.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
internal class LineEffectStartCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot20Connected.filterNotNull().collect(LineEffectStartEmitter(fragment))
    }
}
