/*
 * Initialises the fragment's matching effect module whenever the room flow emits a matchmaking
 * room.
 */
package com.ixradex.feature.live.room.stage

import app.live.room2.isMatchmakingRoom
import com.obrovan.data.live.bean.LiveRoom
import kotlinx.coroutines.flow.FlowCollector

internal class RoomMatchingCollector(private val fragment: LiveRoomGuestFragment) : FlowCollector<LiveRoom?> {
    override suspend fun emit(room: LiveRoom?) {
        collectRoom(room)
    }

    suspend fun collectRoom(room: LiveRoom?) {
        // Null rooms and other room kinds are ignored, and every matchmaking emission calls init
        // again, not only the first.
        if (room != null && isMatchmakingRoom(room)) {
            fragment.initMatchingEffectModule()
        }
    }
}
