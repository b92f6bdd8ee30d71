/*
 * Passes each non-null room to the view model and to addCalteDexFragment, and sets
 * RoomLauncher.currentRoom every time, so a null room clears it.
 */
package com.ixradex.feature.live.jalredex.liveroom

import com.ixradex.feature.live.room.RoomLauncher
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

/**
 * Room info handler
 */
internal class RoomInfoHandler(private val fragment: Live1v1RoomFragment) : FlowCollector<LiveRoom?> {
    override suspend fun emit(room: LiveRoom?) {
        room?.let { fragment.mLive1v1RoomViewModel.onRoomInfoUpdated(it) }
        RoomLauncher.currentRoom = room
        room?.let { fragment.addCalteDexFragment(it.roomId, it.liveId, it.mode) }
    }
}
