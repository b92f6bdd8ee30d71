package com.ixradex.feature.live.room

/**
 * Each title from g2() rebinds the title area until collection ends.
 */
suspend fun MatchmakingRoomFragment.collectRoomTitle() {
    mRoomViewModel.g2().collect(RoomTitleEmitter(this))
}
