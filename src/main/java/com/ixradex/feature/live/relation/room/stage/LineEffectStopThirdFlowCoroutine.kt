/*
 * Passes every slot08Disconnected value to the collector, null included, because nothing is
 * filtered here.
 */
package com.ixradex.feature.live.relation.room.stage

// 持续收集 ViewModel 的停止事件，交给 LineEffectStopThirdFlowCollector 处理。
class LineEffectStopThirdFlowCoroutine(private val fragment: LiveRelationStageFragment) {
    suspend operator fun invoke() {
        // Suspends until the flow completes or the caller is cancelled.
        fragment.mViewModel.slot08Disconnected.collect(LineEffectStopThirdFlowCollector(fragment))
    }
}
