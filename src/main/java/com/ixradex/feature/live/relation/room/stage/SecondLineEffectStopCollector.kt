/*
 * Dismisses the stageLineEffect1 effect for every slot01Disconnected emission, whatever its value.
 */
package com.ixradex.feature.live.relation.room.stage

class SecondLineEffectStopCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * 收集第二条连线特效结束事件
     */
    suspend fun collectSecondLineEffectStop() {
        fragment.mViewModel.slot01Disconnected
            .collect {
                // Nothing happens while binding or stageLineEffect1 is null.
                fragment.binding?.apply {
                    stageLineEffect1?.dismiss()
                }
            }
    }
}
