/*
 * Collects jalraLorSeatIds into AudioDecorationsCollector, suspending the caller while the flow
 * runs.
 */
package com.ixradex.feature.live.room.jalralor

suspend fun observeAudioDecorations(fragment: JalraLorFragment) {
    fragment.viewModel.jalraLorSeatIds.collect(AudioDecorationsCollector(fragment))
}
