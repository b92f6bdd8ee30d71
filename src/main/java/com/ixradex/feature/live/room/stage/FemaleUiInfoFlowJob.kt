/*
 * Collects the view model's femaleUiInfo flow into a FemaleUiInfoCollector and suspends the caller
 * while it runs.
 */
package com.ixradex.feature.live.room.stage

internal class FemaleUiInfoFlowJob(
    private val fragment: LiveRoomGuestFragment
) {
    suspend fun execute() {
        fragment.mViewModel.femaleUiInfo.collect(
            FemaleUiInfoCollector(fragment)
        )
    }
}
