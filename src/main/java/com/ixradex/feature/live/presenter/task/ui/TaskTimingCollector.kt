/*
 * Applies each timing update to the task UI, but only while the task state is MatchMakerSelfNew
 * with face report enabled. The pair's first value is the count shown against arrivalTime. Its
 * second value chooses between updating the timer text and setting the info layout's normal
 * background colour.
 */
package com.ixradex.feature.live.presenter.task.ui

import android.graphics.Color
import kotlinx.coroutines.flow.FlowCollector
import app.matchmaker.MatchMakerState
import com.obrovan.core.liveroom.event.EventPresenterExitDialogContent
import eventbus.EventBusHelper

internal class TaskTimingCollector(private val fragment: LivePresenterTaskMakerFragment) : FlowCollector<Pair<Long, Boolean>> {
    override suspend fun emit(value: Pair<Long, Boolean>) {
        handleTiming(value)
    }

    private fun handleTiming(r: Pair<Long, Boolean>) {
        val matchMakerSelf = fragment.taskViewModel.taskState().value
        if (matchMakerSelf is MatchMakerState.MatchMakerSelfNew) {
            if (!matchMakerSelf.isEnableFaceReport) return
            if (r.second) {
                fragment.setTimingText(r.first, matchMakerSelf.arrivalTime)
                // mPostedArrivalTimeEvent makes the exit-dialog event fire once: with arrivalTime
                // 600, updates of 600 and 601 post only on 600.
                if (!fragment.mPostedArrivalTimeEvent.get() && r.first >= matchMakerSelf.arrivalTime) {
                    EventBusHelper.post(EventPresenterExitDialogContent(null, null))
                    fragment.mPostedArrivalTimeEvent.set(true)
                }
            } else {
                fragment.binding?.infoLayout?.setNormalBackgroundColor(Color.parseColor("#FFA600"))
            }
        }
    }
}
