/*
 * Collects the room's mic user flow and updates the seats on each list.
 */
package com.ixradex.feature.live.room.jalralor

internal class MicUserCoroutine(
    private val fragment: JalraLorFragment,
) {
    suspend fun run() {
        fragment.liveRoomViewModel.micUserFlow.collect(MicUserCollector(fragment))
    }
}
