package com.ixradex.feature.live.relation.room.stage

internal class LineEffectThirdStartCollector(
    private val fragment: LiveRelationStageFragment,
) {
    /**
     * Suspends until thirdStartEffectFlow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        fragment.mViewModel.thirdStartEffectFlow().collect(LineEffectThirdStartEmitter(fragment))
    }
}
