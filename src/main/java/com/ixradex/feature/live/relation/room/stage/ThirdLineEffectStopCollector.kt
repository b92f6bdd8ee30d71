/*
 * Dismisses the stageLineEffect2 effect for every slot02Disconnected emission, whatever its value.
 */
package com.ixradex.feature.live.relation.room.stage

class ThirdLineEffectStopCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * 收集第三条连线特效结束事件
     */
    suspend fun collectThirdLineEffectStop() {
        fragment.mViewModel.slot02Disconnected
            .collect {
                // Nothing happens while binding or stageLineEffect2 is null.
                fragment.binding?.apply {
                    stageLineEffect2?.dismiss()
                }
            }
    }
}
