/*
 * Collects connectRelationsFlow until the calling coroutine is cancelled, passing each emitted
 * list to a LineEffectListEmitter for this fragment.
 */
package com.ixradex.feature.live.relation.room.stage

internal class LineEffectListCollector(
    private val fragment: LiveRelationStageFragment,
) {
    suspend fun collect() {
        fragment.mViewModel.connectRelationsFlow.collect(LineEffectListEmitter(fragment))
    }
}
