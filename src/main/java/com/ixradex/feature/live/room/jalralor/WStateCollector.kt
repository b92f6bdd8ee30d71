package com.ixradex.feature.live.room.jalralor

class WStateCollector(private val fragment: JalraLorFragment) {
    /**
     * Suspends until viewModel.w() completes; each call collects with a fresh handler.
     */
    suspend fun collectState() {
        fragment.viewModel.w().collect(WStateHandler(fragment))
    }
}
