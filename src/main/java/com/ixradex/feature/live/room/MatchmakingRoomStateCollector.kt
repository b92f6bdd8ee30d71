package com.ixradex.feature.live.room

class MatchmakingRoomStateCollector(
    private val fragment: MatchmakingRoomFragment
) {
    /**
     * Suspends while webDialogEvent is collected; each value is handed to WebDialogCollector.
     */
    suspend fun collectRoomState() {
        fragment.mRoomViewModel.webDialogEvent().collect(WebDialogCollector(fragment))
    }
}
