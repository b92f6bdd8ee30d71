package com.ixradex.feature.live.presenter.task.ui

internal class LiveRoomCollectCoroutine(private val fragment: LivePresenterTaskMakerFragment) {
    suspend operator fun invoke() {
        // Suspends for as long as the room flow stays open, so every room emission reaches the
        // collector.
        fragment.liveRoomViewModel.liveRoomFlow().collect(LiveRoomEntryCollector(fragment))
    }
}
