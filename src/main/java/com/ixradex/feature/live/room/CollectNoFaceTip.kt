/*
 * Passes each no-face flag from the room view model to ShowNoFaceTipCollector.
 */
package com.ixradex.feature.live.room

internal suspend fun LiveRoomFragment.collectNoFaceTip() {
    mRoomViewModel.noFaceTipFlow().collect(ShowNoFaceTipCollector(this))
}
