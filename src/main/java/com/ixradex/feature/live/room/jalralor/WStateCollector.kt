/*
 * Passes each non-null mutual removed relation to WStateHandler, and returns only when the flow
 * ends or the coroutine is cancelled.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.filterNotNull

class WStateCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.viewModel.getRelationRemovedMutualFlow().filterNotNull().collect(WStateHandler(fragment))
    }
}
