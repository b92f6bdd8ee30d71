/*
 * Handles each FriendRelation emission by writing a debug log line under the fragment's TAG, then
 * passing the relation to playN2A.
 */
package com.ixradex.feature.live.room.stage

import app.friend2.FriendRelation
import kotlinx.coroutines.flow.FlowCollector
import live.room.stage.StageModule

internal class VideoFriendOnlineCollector(private val fragment: LiveRoomGuestFragment) : FlowCollector<FriendRelation> {
    override suspend fun emit(relation: FriendRelation) {
        onVideoFriendOnline(relation)
    }

    suspend fun onVideoFriendOnline(value: FriendRelation) {
        // The log text is the fragment's toString followed by a fixed suffix.
        StageModule.module.logDebug(fragment.TAG, fragment.toString() + " video friend online")
        fragment.playN2A(value)
    }
}
