/*
 * Drops null relations from getRelationRemovedDiffSeatFlow, so ThirdMicStateCollector only ever
 * receives non-null values.
 */
package com.ixradex.feature.live.room.jalralor

import kotlinx.coroutines.flow.filterNotNull

suspend fun observeThirdMicState(fragment: JalraLorFragment) {
    fragment.viewModel.getRelationRemovedDiffSeatFlow().filterNotNull().collect(ThirdMicStateCollector(fragment))
}
