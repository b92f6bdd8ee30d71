/*
 * For each member list, finds the member whose user id equals the fragment's myId and emits that
 * member's mic.
 */
package com.ixradex.feature.live.room.input

import kotlinx.coroutines.flow.FlowCollector
import app.live.room.Mic
import app.live.room.RoomMember

internal class MicStatusMapCollector(
    private val collector: FlowCollector<Mic?>,
    private val fragment: LiveRoomInputFragment,
) : FlowCollector<List<RoomMember>> {
    override suspend fun emit(value: List<RoomMember>) {
        val myData = value.firstOrNull { it.user().userId == fragment.myId }
        // Emits null when the user is not in the list.
        collector.emit(myData?.mic())
    }
}
