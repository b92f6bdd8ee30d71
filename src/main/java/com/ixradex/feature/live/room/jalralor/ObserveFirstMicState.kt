/*
 * Drops null relations from getRelationRemovedSameSeatFlow, then collects the rest with
 * N2AStateHandler, suspending the caller.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.filterNotNull

suspend fun observeFirstMicState(fragment: JalraLorFragment) {
    fragment.viewModel.getRelationRemovedSameSeatFlow().filterNotNull().collect(N2AStateHandler(fragment))
}
