/*
 * Passes every emission of the one-side added-relation flow to RStateHandler, nulls included.
 */
package com.ixradex.feature.live.room.jalralor

class RStateCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.viewModel.getRelationAddedOneSideFlow().collect(RStateHandler(fragment))
    }
}
