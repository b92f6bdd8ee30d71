package com.ixradex.feature.live.relation.room.stage

internal class LineEffectSecondaryStartCollector(
    private val fragment: LiveRelationStageFragment,
) {
    /**
     * Suspends until secondaryStartEffectFlow completes or the calling coroutine is cancelled.
     */
    suspend fun collect() {
        fragment.mViewModel.secondaryStartEffectFlow().collect(LineEffectSecondaryStartEmitter(fragment))
    }
}
