/*
 * Collects the room flow, storing each room and building views when present.
 */
package com.ixradex.feature.live.room.jalralor

internal class RoomCollectCoroutine(
    private val fragment: JalraLorFragment,
) {
    suspend fun run() {
        fragment.liveRoomViewModel.getRoomFlow().collect(RoomChangeCollector(fragment))
    }
}
