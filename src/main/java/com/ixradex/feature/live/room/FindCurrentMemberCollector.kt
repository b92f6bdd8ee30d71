package com.ixradex.feature.live.room

import kotlinx.coroutines.flow.FlowCollector
import app.live.room.RoomMember

/**
 * Finds the current member in the emitted list and passes its config on.
 */
class FindCurrentMemberCollector(
    private val fragment: LiveRoomFragment,
) : FlowCollector<List<RoomMember>> {

    override suspend fun emit(value: List<RoomMember>) {
        findCurrentMember(value)
    }

    private suspend fun findCurrentMember(
        list: List<RoomMember>,
    ) {
        // Matches by user id, and find keeps the first match. When the current user is absent,
        // null is still passed to setRoomConfig.
        val member = list.find { it.user().id() == fragment.mRoomViewModel.currentUser().id() }
        RoomLauncher.setRoomConfig(member?.roomConfig())
    }
}
