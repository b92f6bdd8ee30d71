/*
 * Collects the view model's micOpenState flow into a MicOpenedCollector and suspends the caller
 * while it runs.
 */
package com.ixradex.feature.live.room.stage

internal class MicOpenedFlowJob(
    private val fragment: LiveRoomGuestFragment
) {
    suspend fun execute() {
        fragment.mViewModel.micOpenState.collect(
            MicOpenedCollector(fragment)
        )
    }
}
