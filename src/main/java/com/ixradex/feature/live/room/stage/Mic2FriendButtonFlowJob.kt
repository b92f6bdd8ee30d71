/*
 * Collects the view model's maleSayHiUi flow into a Mic2FriendButtonCollector and suspends the
 * caller while collection runs.
 */
package com.ixradex.feature.live.room.stage

internal class Mic2FriendButtonFlowJob(
    private val fragment: LiveRoomGuestFragment
) {
    suspend fun execute() {
        fragment.mViewModel.maleSayHiUi.collect(
            Mic2FriendButtonCollector(fragment)
        )
    }
}
