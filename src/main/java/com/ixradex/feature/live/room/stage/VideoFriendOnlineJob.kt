/*
 * On each new-friend relation, it logs it and calls playN2A for that relation directly, without
 * fading out the current content first.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal suspend fun LiveRoomPresenterFragment.VideoFriendOnlineJob() {
    mViewModel.newFriendFlow.collect(object : FlowCollector<FriendRelation> {
        override suspend fun emit(value: FriendRelation) {
            onVideoFriendOnline(value)
        }

        private suspend fun onVideoFriendOnline(relation: FriendRelation) {
            StageModule.module.d(TAG, "${this@VideoFriendOnlineJob} video friend online")
            playN2A(relation)
        }
    })
}
