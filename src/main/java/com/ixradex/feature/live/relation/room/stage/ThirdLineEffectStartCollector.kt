/*
 * Plays the stageLineEffect2 connect effect each time the view model's slot02Connected flow emits
 * a relation, using the fragment's lifecycleScope.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.lifecycleScope

class ThirdLineEffectStartCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * 收集第三条连线特效播放事件
     */
    suspend fun collectThirdLineEffectStart() {
        // filterNotNull drops null emissions, so playEffect only ever sees a real relation.
        fragment.mViewModel.slot02Connected.filterNotNull()
            .collect { relation ->
                fragment.binding?.apply {
                    stageLineEffect2?.playEffect(relation.startEffectId, relation.stayStillEffectId, fragment.lifecycleScope)
                }
            }
    }
}
