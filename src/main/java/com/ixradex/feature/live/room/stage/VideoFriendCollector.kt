/*
 * Logs a debug line for each FriendRelation that sameFriendFlow emits; the emitted value is not
 * read, and no UI or state changes.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.LiveModuleExtFun

class VideoFriendCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<FriendRelation> {
    override suspend fun emit(value: FriendRelation) {
        LiveModuleExtFun.getLive().logDebug(fragment.TAG, fragment.toString() + " video friend not changed ,ignore")
    }
}
