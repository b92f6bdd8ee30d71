/*
 * Collects room member lists from liveRoomViewModel and passes each list to RoomListHandler.
 */
package com.ixradex.feature.live.room.jalralor

class RoomListCollector(private val fragment: JalraLorFragment) {
    suspend fun collectState() {
        fragment.liveRoomViewModel.members().collect(RoomListHandler(fragment))
    }
}
