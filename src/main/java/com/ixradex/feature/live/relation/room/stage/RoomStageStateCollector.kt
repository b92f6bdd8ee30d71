package com.ixradex.feature.live.relation.room.stage

class RoomStageStateCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * Suspends while the flow stays active, so run it in its own coroutine.
     */
    suspend fun collect() {
        fragment.mViewModel.lineEffect3StartFlow().collect(FourthLineEffectStartEmitter(fragment))
    }
}
