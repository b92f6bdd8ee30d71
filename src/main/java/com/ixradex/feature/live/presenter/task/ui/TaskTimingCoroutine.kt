/*
 * Drives the presenter task timer in one of two ways. It either collects the view model's timing
 * flow into TaskTimingCollector, or, in the extension below, counts seconds locally into a shared
 * LongRef.
 */
package com.ixradex.feature.live.presenter.task.ui

import com.obrovan.core.liveroom.event.EventPresenterExitDialogContent
import eventbus.EventBusHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class TaskTimingCoroutine(private val fragment: LivePresenterTaskMakerFragment) {
    suspend operator fun invoke() {
        fragment.liveRoomViewModel.timingFlow().collect(TaskTimingCollector(fragment))
    }
}

// 在本地处理倒计时
suspend fun CoroutineScope.taskTimingCoroutine(time: Ref.LongRef, liveFragment: LivePresenterTaskMakerFragment, timeTotal:Long) {
    if (isActive) {
        delay(1000L)
        do {
            // The ref is shared, so the caller reads the count: starting at 0, it is 1 after the
            // first second.
            time.element += 1L
            withContext(Dispatchers.Main) {
                liveFragment.setTimingText(time.element, timeTotal)
                // Posts the exit-dialog event once the count reaches timeTotal; the flag stops
                // repeats on later ticks.
                if (!liveFragment.mPostedArrivalTimeEvent.get() && time.element >= timeTotal ) {
                    EventBusHelper.post(EventPresenterExitDialogContent(null, null))
                    liveFragment.mPostedArrivalTimeEvent.set(true)
                }
            }
            if (!isActive) break
            delay(1000L)
        } while (true)
    }
    liveFragment.mTaskTimingJob?.cancel()
}
