package com.obrovan.gift_panel.quadelio.ui

/**
 * Collects redDotState, passing each emitted value to one RedDotStateHandler (the outside panel),
 * or the send panel's tabEvent to one RedDotStateEmitter.
 */
class RedDotStateCollector private constructor(
    private val fragment: OutsideQuadeLioFragment?,
    private val sendFragment: SendQuadeLioFragment?
) {
    constructor(fragment: OutsideQuadeLioFragment) : this(fragment, null)

    constructor(fragment: SendQuadeLioFragment) : this(null, fragment)

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        val fragment = fragment ?: return
        fragment.viewModel.redDotState.collect(
            RedDotStateHandler(fragment)
        )
    }

    /**
     * Suspends until tabEvent completes or the calling coroutine is cancelled; one emitter
     * receives every event.
     */
    suspend fun collectRedDotState() {
        val fragment = sendFragment ?: return
        fragment.viewModel.tabEvent.collect(RedDotStateEmitter(fragment))
    }
}
