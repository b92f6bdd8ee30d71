/*
 * On each unfriend relation, it logs the drop and starts the fade to invisible. It passes no
 * follow-up action, so nothing new is queued to play.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal suspend fun LiveRoomPresenterFragment.VideoFriendDropJob() {
    mViewModel.unfriendFlow.collect(object : FlowCollector<FriendRelation> {
        override suspend fun emit(value: FriendRelation) {
            onVideoFriendDrop(value)
        }

        private suspend fun onVideoFriendDrop(relation: FriendRelation) {
            StageModule.module.d(TAG, "${this@VideoFriendDropJob} video friend drop")
            playAnimator2Invisible()
        }
    })
}
