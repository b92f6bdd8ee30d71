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
        // Any seat value other than 2 reads seat three; an empty seat passes a null id to
        // updateGuests.
        val videoMuid = if (fragment.videoMicSeat == 2) {
            fragment.mRoomGuestViewModel.micSeatTwoFlow.value?.id
        } else {
            fragment.mRoomGuestViewModel.micSeatThreeFlow.value?.id
        }
        fragment.mRoomGuestViewModel.updateGuests(videoMuid, list)
    }
}
