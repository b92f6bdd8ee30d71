package com.ixradex.feature.live.room.input

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Handles toast flow collection.
 */
internal class ToastCollector(
    private val fragment: LiveRoomInputFragment,
) {

    /**
     * Suspends while toasts keep arriving, so code after this call waits.
     */
    suspend fun invoke() {
        fragment.mViewModel.toastFlow().collect(ToastHandler(fragment))
    }
}
