/*
 * Watches the room user list and, outside matchmaking rooms, asks the view model to find the
 * relation for the user from getMicInfoOne within that list. Each emission starts a new lookup.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import liveroom.isMatchmakingRoom

internal suspend fun LiveRoomPresenterFragment.RoomStateCollectJob() {
    mRoomViewModel.roomUsersFlow.collect(object : FlowCollector<List<FriendRelation>> {
        override suspend fun emit(value: List<FriendRelation>) {
            collectRoomUsers(value)
        }

        private suspend fun collectRoomUsers(list: List<FriendRelation>) {
            // 匹配房不处理该事件
            val room = mRoomViewModel.getCurrentRoom()
            if (room != null && room.isMatchmakingRoom()) {
                return
            }

            // If the mic info or its value is null, the id is null and is still passed on.
            val id: String? = mViewModel.getMicInfoOne()?.value?.id
            mViewModel.findFriendRelation(id, list)
        }
    })
}
