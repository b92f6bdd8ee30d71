/*
 * Collects the no-relation removal flow into an EpvRightCollector built on the same fragment,
 * without filtering out nulls.
 */
package com.ixradex.feature.live.room.jalralor

class YStateCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.viewModel.getRelationRemovedNoneFlow().collect(EpvRightCollector(fragment))
    }
}
