/*
 * Collects the room view model's web-URL flow into WebUrlEmitter.
 */
package com.ixradex.feature.live.room

internal suspend fun Angel7RoomFragment.WebUrlCollector() {
    mRoomViewModel.webUrlFlow().collect(WebUrlEmitter(this))
}
