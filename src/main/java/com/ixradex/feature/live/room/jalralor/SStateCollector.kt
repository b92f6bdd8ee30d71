/*
 * Passes every one-side removed-relation emission to SStateHandler, nulls included.
 */
package com.ixradex.feature.live.room.jalralor

class SStateCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.viewModel.getRelationRemovedOneSideFlow().collect(SStateHandler(fragment))
    }
}
