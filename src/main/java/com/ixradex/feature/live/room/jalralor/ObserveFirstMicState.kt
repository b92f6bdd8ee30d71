package com.ixradex.feature.live.room.jalralor

/**
 * Suspends until the flow completes or the calling coroutine is cancelled, so launch it
 * separately.
 */
suspend fun observeFirstMicState(fragment: JalraLorFragment) {
    fragment.viewModel.firstMicState.collect(N2AStateHandler(fragment))
}
