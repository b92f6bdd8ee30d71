/*
 * Collects the gift face track flow and runs each track through the mic check.
 */
package com.ixradex.feature.live.room.jalralor

internal class MicGiftCoroutine(
    private val fragment: JalraLorFragment,
) {
    suspend fun run() {
        fragment.viewModel.getGiftFaceTrackFlow().collect(MicGiftCollector(fragment))
    }
}
