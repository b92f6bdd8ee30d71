/*
 * Collects the view model's button lists into a ButtonsUpdateHandler, suspending while that flow
 * is collected.
 */
package com.ixradex.feature.live.room.input

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Handles buttons collection.
 */
internal class ButtonsCollector(
    private val fragment: LiveRoomInputFragment,
) {

    suspend fun invoke() {
        fragment.mViewModel.buttonsFlow().collect(ButtonsUpdateHandler(fragment))
    }
}
