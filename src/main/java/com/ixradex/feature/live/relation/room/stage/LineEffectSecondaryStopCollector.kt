/*
 * Collects slot14Disconnected until cancelled, null values included, passing each one to a
 * LineEffectSecondaryStopEmitter.
 */
package com.ixradex.feature.live.relation.room.stage

internal class LineEffectSecondaryStopCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot14Disconnected.collect(LineEffectSecondaryStopEmitter(fragment))
    }
}
