/*
 * Collects slot16Disconnected until cancelled, handing each value to a
 * LineEffectVideoClearCollector built for this fragment.
 */
package com.ixradex.feature.live.relation.room.stage

internal class LineEffectPlayCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.slot16Disconnected.collect(LineEffectVideoClearCollector(fragment))
    }
}
