/*
 * Collects the stage view model's selfMaleFreeCardUi flow into a SelfMaleFreeCardCollector and
 * suspends the caller while collection runs.
 */
package com.ixradex.feature.live.room.stage

internal class SelfMaleFreeCardFlowJob(
    private val fragment: LiveRoomGuestFragment
) {
    suspend fun execute() {
        fragment.mStageViewModel.selfMaleFreeCardUi.collect(
            SelfMaleFreeCardCollector(fragment)
        )
    }
}
