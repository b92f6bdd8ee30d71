/*
 * Collects the relation flow and hides the left player on every emission.
 */
package com.ixradex.feature.live.room.jalralor

internal class EpvLeftCoroutine(
    private val fragment: JalraLorFragment,
) {
    suspend fun run() {
        fragment.viewModel.getRelationAddedNoneFlow().collect(EpvLeftCollector(fragment))
    }
}
