/*
 * Logs the mode on each room-state emission. For a non-null room, it records the entry session and
 * asks the view model for gag timestamp and button data, using the room's id, live id and mode.
 */
package com.ixradex.feature.live.room.input

import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector
import res.liveLogger
import tracking.RoomEntryTracker

internal class RoomStateCollector(
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<LiveRoom?> {
    override suspend fun emit(value: LiveRoom?) {
        onRoomChanged(value)
    }

    private suspend fun onRoomChanged(room: LiveRoom?) {
        liveLogger().logInfo(fragment.TAG, "initViewModel :: mode = ${room?.mode}")
        // A null room is logged but starts no requests.
        if (room == null) return
        RoomEntryTracker.setRoomSessionOnEnter(RoomEntryTracker.currentSessionId())

        val isPresenter = fragment.mRoomViewModel.isPresenter()
        liveLogger().logInfo(
            fragment.TAG,
            "input_buttons -> initViewModel :::: initializeState :: mMicStatus = ${fragment.mMicStatus}, isPresenter = $isPresenter",
        )

        fragment.mViewModel.getGagTimestamp(room.roomId, room.liveId, room.mode)
        fragment.mViewModel.getButtonsContainsRequest(room.roomId, room.liveId, room.mode)
    }
}
