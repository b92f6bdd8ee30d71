package com.ixradex.feature.live.room.input

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Handles edit button gag flow + collection.
 */
internal class EditGagCollector(
    private val fragment: LiveRoomInputFragment,
) {

    /**
     * Suspends while gag values keep arriving, so code after this call waits.
     */
    suspend fun invoke() {
        fragment.mViewModel.editGagFlow().collect(EditGagHandler(fragment))
    }
}
