/*
 * Wraps a room-member list flow as a flow of the current user's Mic. During collection, each list
 * is mapped through MicStatusMapCollector.
 */
package com.ixradex.feature.live.room.input

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.live.room.Mic
import app.live.room.RoomMember

internal class MicStatusFlow(
    private val source: Flow<List<RoomMember>>,
    private val fragment: LiveRoomInputFragment,
) : Flow<Mic?> {
    override suspend fun collect(collector: FlowCollector<Mic?>) {
        source.collect(MicStatusMapCollector(collector, fragment))
    }
}
