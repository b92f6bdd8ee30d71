/*
 * Maps the current user's mic to a status code and forwards any change to the view model while a
 * live stage exists. The codes are 2 for muted, 1 for unmuted and 0 for no mic. The code is cached
 * on the fragment for the next comparison.
 */
package com.ixradex.feature.live.room.input

import kotlinx.coroutines.flow.FlowCollector
import res.liveLogger
import app.live.room.Mic

internal class MicStatusCollector(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<Mic?> {
    override suspend fun emit(value: Mic?) {
        onMicStatusChanged(value)
    }

    private suspend fun onMicStatusChanged(mic: Mic?) {
        // 0 when the user holds no mic
        val micStatus =
            when (mic?.isMute) {
                true -> 2
                false -> 1
                null -> 0
            }

        // Only a change from the cached mMicStatus can trigger an update, and only when
        // getCurrentLiveStage is non-null.
        if (micStatus != fragment.mMicStatus) {
            val stage = fragment.mRoomViewModel.getCurrentLiveStage()
            if (stage != null) {
                val isPresenter = fragment.mRoomViewModel.isPresenter
                liveLogger().logInfo(
                    fragment.TAG,
                    "input_buttons -> initViewModel :::: liveStage :: micStatus = $micStatus, isPresenter = $isPresenter",
                )
                fragment.mViewModel.updateMicStatus(micStatus, isPresenter)
            }
        }
        // The code is cached even when no stage existed, so a repeat of the same status does not
        // send the update later.
        fragment.mMicStatus = micStatus
    }
}
