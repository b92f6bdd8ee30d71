package com.obrovan.gift_panel.quadelio.ui

class RedDotStateCollector(private val fragment: SendQuadeLioFragment) {

    /**
     * Suspends until tabEvent completes or the calling coroutine is cancelled; one emitter
     * receives every event.
     */
    suspend fun collectRedDotState() {
        fragment.viewModel.tabEvent.collect(RedDotStateEmitter(fragment))
    }
}
