/*
 * Suspends while collecting the getMicStatusOne flow into a MicStatusCollector, which sets button
 * visibility from each emission.
 */
package com.ixradex.feature.live.room.stage

class MicStatusObserver(private val fragment: LiveRoomPresenterFragment) {
    suspend operator fun invoke() {
        fragment.mViewModel.getMicStatusOne().collect(MicStatusCollector(fragment))
    }
}
