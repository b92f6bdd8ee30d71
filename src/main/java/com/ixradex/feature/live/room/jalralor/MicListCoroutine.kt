/*
 * Collects the room's friend info list and passes each list to the view model.
 */
package com.ixradex.feature.live.room.jalralor

internal class MicListCoroutine(
    private val fragment: JalraLorFragment,
) {
    suspend fun run() {
        fragment.liveRoomViewModel.friendInfoList.collect(MicListCollector(fragment))
    }
}
