/*
 * Feeds non-null slot06Connected relations to a LineEffectThreeEmitter, which plays them on
 * stageLineEffect6.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
class LineEffectThreeCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // Null emissions are filtered out before reaching the emitter.
        fragment.mViewModel.slot06Connected.filterNotNull().collect(LineEffectThreeEmitter(fragment))
    }
}
