/*
 * Collects slot08Connected for as long as the calling coroutine runs, so invoke returns only when
 * the flow completes or is cancelled.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
// 持续收集 ViewModel 的播放事件，交给 LineEffectPlaySecondFlowCollector 处理。
class LineEffectPlaySecondFlowCoroutine(private val fragment: LiveRelationStageFragment) {
    suspend operator fun invoke() {
        // filterNotNull drops null values, so only real relations reach playEffect.
        fragment.mViewModel.slot08Connected.filterNotNull().collect(LineEffectPlaySecondFlowCollector(fragment))
    }
}
