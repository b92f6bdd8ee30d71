/*
 * Collects slot17Disconnected until cancelled, null values included, passing each one to a
 * LineEffectThirdStopEmitter.
 */
package com.ixradex.feature.live.relation.room.stage

internal class LineEffectThirdStopCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot17Disconnected.collect(LineEffectThirdStopEmitter(fragment))
    }
}
