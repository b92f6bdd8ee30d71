/*
 * Suspends collecting the stage view model's relationsFlow into GuestListCollector.
 */
package com.ixradex.feature.live.relation.room.stage.video

internal suspend fun LiveRelationStageGuestFragment.observeGuestList() {
    liveRelationStageViewModel.relationsFlow.collect(GuestListCollector(this))
}
