package com.ixradex.feature.live.room.input

/**
 * Decomposed from LiveRoomInputFragment.initViewModel()
 *
 * Handles avatar decorate updates collect.
 */
internal class AvatarDecorateCollector(
    private val fragment: LiveRoomInputFragment,
) {

    /**
     * Suspends for as long as updates keep coming. Each batch is handled in order.
     */
    suspend fun invoke() {
        fragment.mRoomViewModel.avatarDecorateUpdates().collect(AvatarDecorateUpdateHandler(fragment))
    }
}
