/*
 * Collects the view model's live-room flow into a StageModeCollector bound to the fragment.
 */
package com.ixradex.feature.live.room.jalralor

class MicStatusCollector(private val fragment: JalraLorFragment) {
    suspend fun collectStageMode() {
        fragment.viewModel.getIsLiveRoomFlow().collect(StageModeCollector(fragment))
    }
}
