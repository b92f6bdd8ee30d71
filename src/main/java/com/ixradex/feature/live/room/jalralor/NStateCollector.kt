package com.ixradex.feature.live.room.jalralor

class NStateCollector(private val fragment: JalraLorFragment) {
    /**
     * Suspends until viewModel.n() completes; each call collects with a fresh handler.
     */
    suspend fun collectState() {
        fragment.viewModel.n().collect(NStateHandler(fragment))
    }
}
