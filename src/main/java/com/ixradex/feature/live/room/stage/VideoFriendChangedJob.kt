/*
 * On each changed-friend relation, it logs the change and starts the fade to invisible, passing
 * playN2A for the new relation as the follow-up action.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal suspend fun LiveRoomPresenterFragment.VideoFriendChangedJob() {
    mViewModel.changedFriendFlow.collect(object : FlowCollector<FriendRelation> {
        override suspend fun emit(value: FriendRelation) {
            onVideoFriendChanged(value)
        }

        private suspend fun onVideoFriendChanged(relation: FriendRelation) {
            // this@VideoFriendChangedJob is the fragment receiver, so the log shows the fragment's
            // toString.
            StageModule.module.d(TAG, "${this@VideoFriendChangedJob} video friend changed")
            playAnimator2Invisible { playN2A(relation) }
        }
    })
}
