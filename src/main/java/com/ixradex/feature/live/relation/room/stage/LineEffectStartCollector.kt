package com.ixradex.feature.live.relation.room.stage

internal class LineEffectStartCollector(
    private val fragment: LiveRelationStageFragment,
) {
    /**
     * Suspends until startEffectFlow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        fragment.mViewModel.startEffectFlow().collect(LineEffectStartEmitter(fragment))
    }
}
