/*
 * Passes every slot06Disconnected value to the collector, null included, because nothing is
 * filtered here.
 */
package com.ixradex.feature.live.relation.room.stage

// 持续收集 ViewModel 的停止事件，交给 LineEffectStopFirstFlowCollector 处理。
class LineEffectStopFirstFlowCoroutine(private val fragment: LiveRelationStageFragment) {
    suspend operator fun invoke() {
        // Suspends until the flow completes or the caller is cancelled.
        fragment.mViewModel.slot06Disconnected.collect(LineEffectStopFirstFlowCollector(fragment))
    }
}
