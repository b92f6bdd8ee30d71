package com.ixradex.feature.live.presenter.task.ui

internal class TaskTimingCoroutine(private val fragment: LivePresenterTaskMakerFragment) {
    suspend operator fun invoke() {
        fragment.liveRoomViewModel.timingFlow().collect(TaskTimingCollector(fragment))
    }
}
