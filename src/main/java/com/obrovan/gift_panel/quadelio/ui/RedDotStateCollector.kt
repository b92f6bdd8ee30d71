package com.obrovan.gift_panel.quadelio.ui

/**
 * Collects redDotState, passing each emitted value to one RedDotStateHandler.
 */
class RedDotStateCollector(private val fragment: OutsideQuadeLioFragment) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        fragment.viewModel.redDotState.collect(
            RedDotStateHandler(fragment)
        )
    }
}
