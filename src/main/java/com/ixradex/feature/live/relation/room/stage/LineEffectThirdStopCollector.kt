package com.ixradex.feature.live.relation.room.stage

internal class LineEffectThirdStopCollector(
    private val fragment: LiveRelationStageFragment,
) {
    /**
     * Suspends until thirdStopEffectFlow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        fragment.mViewModel.thirdStopEffectFlow().collect(LineEffectThirdStopEmitter(fragment))
    }
}
