/*
 * Plays the stageLineEffect18 connect effect for each non-null relation emitted by
 * slot18Connected, using the fragment's lifecycleScope.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.lifecycleScope

class StartLineEffectCollector(private val fragment: LiveRelationStageFragment) {
    /**
     * 收集连线特效播放事件
     */
    suspend fun collectStartLineEffect() {
        fragment.mViewModel.slot18Connected.filterNotNull()
            .collect { relation ->
                fragment.binding?.stageLineEffect18?.playEffect(relation.startEffectId, relation.stayStillEffectId, fragment.lifecycleScope)
            }
    }
}
