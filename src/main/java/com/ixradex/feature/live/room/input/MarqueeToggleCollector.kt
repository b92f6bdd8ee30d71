package com.ixradex.feature.live.room.input

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Handles marquee toggle collection.
 */
internal class MarqueeToggleCollector(
    private val fragment: LiveRoomInputFragment,
) {

    /**
     * Suspends while toggles keep arriving, so code after this call waits.
     */
    suspend fun invoke() {
        fragment.mViewModel.marqueeToggle().collect(MarqueeToggleHandler(fragment))
    }
}
