/*
 * Collects room mode transitions into TransRoomModeCollector for this fragment.
 */
package com.ixradex.feature.live.room

internal suspend fun LiveRoomFragment.collectTransRoomMode() {
    mRoomViewModel.transRoomModeFlow().collect(TransRoomModeCollector(this))
}
