/*
 * On each relations list, takes the member id on the fragment's video mic seat and asks the guest
 * view model to refresh that member's relation from the list.
 */
package com.ixradex.feature.live.relation.room.stage.video

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector

internal class GuestListCollector(
    private val fragment: LiveRelationStageGuestFragment
) : FlowCollector<List<FriendRelation>> {
    override suspend fun emit(value: List<FriendRelation>) {
        handleGuests(value)
    }

    private suspend fun handleGuests(list: List<FriendRelation>) {
        // videoMicSeat 2 reads seat 2, any other value seat 3; an empty seat gives a null id,
        // passed on as is.
        val videoMuid = if (fragment.videoMicSeat == 2) {
            fragment.mRoomGuestViewModel.seat2Value.value?.id
        } else {
            fragment.mRoomGuestViewModel.seat3Value.value?.id
        }
        fragment.mRoomGuestViewModel.refreshFriendRelation(videoMuid, list)
    }
}
