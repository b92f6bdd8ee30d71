/*
 * Collects slot20Disconnected until cancelled, null values included, passing each to a
 * LineEffectStopEmitter.
 */
package com.ixradex.feature.live.relation.room.stage

internal class LineEffectStopCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot20Disconnected.collect(LineEffectStopEmitter(fragment))
    }
}
