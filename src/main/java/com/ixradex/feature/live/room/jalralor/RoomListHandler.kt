/*
 * Links the two view models: each member list, empty ones included, goes unchanged to
 * viewModel.emitLiveStage, and emit suspends while that call runs.
 */
package com.ixradex.feature.live.room.jalralor

import app.live.room.RoomMember
import kotlinx.coroutines.flow.FlowCollector

class RoomListHandler(private val fragment: JalraLorFragment) :
    FlowCollector<List<RoomMember>> {
    private suspend fun submitList(rooms: List<RoomMember>) {
        fragment.viewModel.emitLiveStage(rooms)
    }

    override suspend fun emit(value: List<app.live.room.RoomMember>) {
        this.submitList(value)
    }
}
