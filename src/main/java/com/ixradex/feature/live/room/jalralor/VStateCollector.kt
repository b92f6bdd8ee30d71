/*
 * Passes each non-null mutual added relation to VStateHandler, and returns only when the flow ends
 * or the coroutine is cancelled.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.filterNotNull

class VStateCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.viewModel.getRelationAddedMutualFlow().filterNotNull().collect(VStateHandler(fragment))
    }
}
