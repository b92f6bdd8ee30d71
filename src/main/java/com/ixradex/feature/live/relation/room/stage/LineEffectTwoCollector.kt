/*
 * Feeds non-null slot05Connected relations to a LineEffectTwoEmitter, which plays them on
 * stageLineEffect5.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
class LineEffectTwoCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // filterNotNull removes null emissions first.
        fragment.mViewModel.slot05Connected.filterNotNull().collect(LineEffectTwoEmitter(fragment))
    }
}
