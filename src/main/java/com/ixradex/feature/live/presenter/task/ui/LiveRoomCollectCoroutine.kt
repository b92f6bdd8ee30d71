package com.ixradex.feature.live.presenter.task.ui

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

internal class LiveRoomCollectCoroutine(private val fragment: LivePresenterTaskMakerFragment) {
    suspend operator fun invoke() {
        // Suspends for as long as the room flow stays open. The room is taken once its seats name the presenter (the seats come after the room), so the entry is asked
        // for as the presenter or as a guest rightly.
        val viewModel = fragment.liveRoomViewModel
        viewModel.getLiveRoomFlow().combine(viewModel.micUsers) { room, seats -> room.takeIf { seats.any { it.mic.isPresenter } } }
            .distinctUntilChanged().collect(LiveRoomEntryCollector(fragment))
    }
}
