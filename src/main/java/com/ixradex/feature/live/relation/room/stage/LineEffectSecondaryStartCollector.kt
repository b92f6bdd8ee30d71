/*
 * Collects slot14Connected with null values dropped, so the start emitter only receives non-null
 * relations, and suspends until cancelled.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
internal class LineEffectSecondaryStartCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot14Connected.filterNotNull().collect(LineEffectSecondaryStartEmitter(fragment))
    }
}
