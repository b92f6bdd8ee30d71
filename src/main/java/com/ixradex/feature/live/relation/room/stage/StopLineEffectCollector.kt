/*
 * Dismisses the stageLineEffect18 effect for every slot18Disconnected emission, whatever its
 * value.
 */
package com.ixradex.feature.live.relation.room.stage

class StopLineEffectCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * 收集连线特效结束事件
     */
    suspend fun collectStopLineEffect() {
        fragment.mViewModel.slot18Disconnected
            .collect {
                // Nothing happens while binding or stageLineEffect18 is null.
                fragment.binding?.apply {
                    stageLineEffect18?.dismiss()
                }
            }
    }
}
