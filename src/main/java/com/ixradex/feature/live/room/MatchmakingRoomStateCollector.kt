package com.ixradex.feature.live.room

class MatchmakingRoomStateCollector(
    private val fragment: MatchmakingRoomFragment
) {
    /**
     * Suspends while the room's web dialog urls are collected; each value is handed to WebDialogCollector.
     */
    suspend fun collectRoomState() {
        fragment.mRoomViewModel.webDialogUrlFlow().collect(WebDialogCollector(fragment))
    }
}
