/*
 * Subscribes an EffectStateEmitter to slot03Disconnected, nulls included, and suspends while that
 * flow keeps emitting.
 */
package com.ixradex.feature.live.relation.room.stage

class EffectStateCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        fragment.mViewModel.slot03Disconnected.collect(EffectStateEmitter(fragment))
    }
}
