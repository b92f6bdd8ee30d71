/*
 * Suspends collecting seat2Value, passing each member or null to MicSeatTwoCollector.
 */
package com.ixradex.feature.live.relation.room.stage.video

internal suspend fun LiveRelationStageGuestFragment.observeMicSeatTwo() {
    mRoomGuestViewModel.seat2Value.collect(MicSeatTwoCollector(this))
}
