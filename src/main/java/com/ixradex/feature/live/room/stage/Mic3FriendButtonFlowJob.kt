/*
 * Collects the view model's femaleSayHiUi flow into a Mic3FriendButtonCollector and suspends the
 * caller while collection runs.
 */
package com.ixradex.feature.live.room.stage

internal class Mic3FriendButtonFlowJob(
    private val fragment: LiveRoomGuestFragment
) {
    suspend fun execute() {
        fragment.mViewModel.femaleSayHiUi.collect(
            Mic3FriendButtonCollector(fragment)
        )
    }
}
