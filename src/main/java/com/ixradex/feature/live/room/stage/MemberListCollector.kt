/*
 * For each friend-relation list from the room view model, asks the fragment's view model to find
 * the relation for the member shown here.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import app.live.room2.isMatchmakingRoom
import kotlinx.coroutines.flow.FlowCollector

internal class MemberListCollector(private val fragment: LiveRoomGuestFragment) : FlowCollector<List<FriendRelation>> {
    override suspend fun emit(relations: List<FriendRelation>) {
        onMemberList(relations)
    }

    suspend fun onMemberList(list: List<FriendRelation>) {
        // Matchmaking rooms skip the relation lookup.
        val room = fragment.mRoomViewModel.getCurrentRoom()
        // A null room also takes the lookup path, and findFriendRelation gets a null id when
        // mMemberInfo or its member is null.
        if (room == null || !isMatchmakingRoom(room)) {
            fragment.mViewModel.findFriendRelation(fragment.mMemberInfo?.getMember()?.id, list)
        }
    }
}
