/*
 * Invites the fragment's micId member when the id list from followIdsFlow contains the id of the
 * member seated at mic seat 1.
 */
package com.ixradex.feature.live.room.stage

import app.text.StringUtils
import kotlinx.coroutines.flow.FlowCollector

class FriendIdsCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<List<String?>> {
    override suspend fun emit(value: List<String?>) {
        val mic = fragment.mRoomViewModel.getMicSeat(1)
        val id = mic?.member?.id
        // A blank or null seat id is skipped, so an empty seat never matches a null entry in the
        // list.
        if (!StringUtils.isBlankOrNull(id) && value.contains(id)) {
            fragment.mViewModel.inviteMicMember(fragment.micId)
        }
    }
}
