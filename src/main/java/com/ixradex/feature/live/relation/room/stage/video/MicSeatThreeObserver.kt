/*
 * Suspends collecting seat3Value, passing each member or null to MicSeatThreeCollector.
 */
package com.ixradex.feature.live.relation.room.stage.video

internal suspend fun LiveRelationStageGuestFragment.observeMicSeatThree() {
    mRoomGuestViewModel.seat3Value.collect(MicSeatThreeCollector(this))
}
