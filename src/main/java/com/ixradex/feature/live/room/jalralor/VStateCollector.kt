package com.ixradex.feature.live.room.jalralor

class VStateCollector(private val fragment: JalraLorFragment) {
    /**
     * Suspends until viewModel.v() completes; each call collects with a fresh handler.
     */
    suspend fun collectState() {
        fragment.viewModel.v().collect(VStateHandler(fragment))
    }
}
