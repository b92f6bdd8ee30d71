/*
 * Collects the room's item state flow and sends each event to the view model.
 */
package com.ixradex.feature.live.room.jalralor

internal class ItemStateCoroutine(
    private val fragment: JalraLorFragment,
) {
    suspend fun run() {
        fragment.liveRoomViewModel.itemStateFlow.collect(ItemStateCollector(fragment))
    }
}
