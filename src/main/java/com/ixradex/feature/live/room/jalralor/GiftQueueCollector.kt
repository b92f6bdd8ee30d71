/*
 * Collects the view model's audio speaker flow and, for each non-empty member value, looks up that
 * member's mic view and stops its audio effect. collect suspends for as long as the flow runs, so
 * collectGiftQueue must be launched in a coroutine that is cancelled with the fragment.
 */
package com.ixradex.feature.live.room.jalralor

import app.logging2.AppLogger as Logger
import android.text.TextUtils
import kotlinx.coroutines.flow.FlowCollector

class GiftQueueCollector(private val fragment: JalraLorFragment) {
    suspend fun collectGiftQueue() {
        fragment.viewModel.getAudioSpeakerFlow().collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // Empty strings are skipped, so no view lookup happens for them.
                if (!TextUtils.isEmpty(value)) {
                    Logger.instance().verbose("JalraLorAdapter", "清空下麦用户礼物队列：$value")
                    val viewInfo = fragment.getJalraLorView(value)
                    // A negative index means no mic view for this member, so nothing is
                    // stopped.
                    if (viewInfo.first >= 0) {
                        fragment.stopAudioEffect(viewInfo)
                    }
                }
            }
        })
    }
}
