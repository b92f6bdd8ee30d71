/*
 * Passes each non-null same-seat added relation to NStateHandler, and returns only when the flow
 * ends or the coroutine is cancelled.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.filterNotNull

class NStateCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.viewModel.getRelationAddedSameSeatFlow().filterNotNull().collect(NStateHandler(fragment))
    }
}
