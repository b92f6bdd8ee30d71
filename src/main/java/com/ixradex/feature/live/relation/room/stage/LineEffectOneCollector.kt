/*
 * Runs non-null slot04Connected relations into a LineEffectOneEmitter, which plays them on
 * stageLineEffect4.
 */
package com.ixradex.feature.live.relation.room.stage

import kotlinx.coroutines.flow.filterNotNull
class LineEffectOneCollector(private val fragment: LiveRelationStageFragment) {
    suspend fun collect() {
        // filterNotNull drops null emissions here, so the emitter's parameter can be non-nullable.
        fragment.mViewModel.slot04Connected.filterNotNull().collect(LineEffectOneEmitter(fragment))
    }
}
