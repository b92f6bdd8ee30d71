/*
 * Plays the stageLineEffect1 connect effect each time the view model's slot01Connected flow emits
 * a relation, using the fragment's lifecycleScope.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.lifecycleScope

class SecondLineEffectStartCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * 收集第二条连线特效播放事件
     */
    suspend fun collectSecondLineEffectStart() {
        // filterNotNull drops null emissions, so playEffect only ever sees a real relation.
        fragment.mViewModel.slot01Connected.filterNotNull()
            .collect { relation ->
                fragment.binding?.apply {
                    stageLineEffect1?.playEffect(relation.startEffectId, relation.stayStillEffectId, fragment.lifecycleScope)
                }
            }
    }
}
