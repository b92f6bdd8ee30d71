/*
 * Subscribes a LineEffectTwoClearEmitter to slot04Disconnected, passing every emission, null
 * included, through.
 */
package com.ixradex.feature.live.relation.room.stage

class LineEffectTwoClearCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        fragment.mViewModel.slot04Disconnected.collect(LineEffectTwoClearEmitter(fragment))
    }
}
