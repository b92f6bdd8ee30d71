/*
 * Collects the view model's maleUiInfo flow into a MaleUiInfoCollector and suspends the caller
 * while it runs.
 */
package com.ixradex.feature.live.room.stage

internal class MaleUiInfoFlowJob(
    private val fragment: LiveRoomGuestFragment
) {
    suspend fun execute() {
        fragment.mViewModel.maleUiInfo.collect(
            MaleUiInfoCollector(fragment)
        )
    }
}
