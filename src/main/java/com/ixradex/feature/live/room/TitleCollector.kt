package com.ixradex.feature.live.room

/**
 * Suspends until the title flow completes; each value rebinds the title bar.
 */
internal suspend fun TitleCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.titleFlow().collect(TitleConsumer(fragment))
}
