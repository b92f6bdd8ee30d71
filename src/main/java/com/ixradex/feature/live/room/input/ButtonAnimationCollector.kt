package com.ixradex.feature.live.room.input

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Handles button animation flow collection.
 */
internal class ButtonAnimationCollector(
    private val fragment: LiveRoomInputFragment,
) {

    /**
     * Suspends while animation events arrive, so code after this call waits.
     */
    suspend fun invoke() {
        fragment.mViewModel.buttonAnimationFlow().collect(ButtonAnimationHandler(fragment))
    }
}
