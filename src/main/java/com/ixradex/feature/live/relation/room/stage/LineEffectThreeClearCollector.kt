/*
 * Subscribes a LineEffectThreeClearEmitter to slot05Disconnected, passing every emission, null
 * included, through.
 */
package com.ixradex.feature.live.relation.room.stage

class LineEffectThreeClearCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        fragment.mViewModel.slot05Disconnected.collect(LineEffectThreeClearEmitter(fragment))
    }
}
