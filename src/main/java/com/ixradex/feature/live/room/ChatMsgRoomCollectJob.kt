/*
 * Collects the view model's roomState flow, passing each room to a ChatMsgRoomCollector.
 */
package com.ixradex.feature.live.room

internal class ChatMsgRoomCollectJob(private val fragment: LiveRoomFragment) {
    suspend fun start() {
        fragment.mRoomViewModel.roomState.collect(ChatMsgRoomCollector(fragment))
    }
}
