/*
 * Collects slot17Connected with null values filtered out, so the start emitter only receives
 * non-null relations, and suspends until cancelled.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
internal class LineEffectThirdStartCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot17Connected.filterNotNull().collect(LineEffectThirdStartEmitter(fragment))
    }
}
