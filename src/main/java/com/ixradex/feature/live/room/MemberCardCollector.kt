package com.ixradex.feature.live.room

/**
 * Suspends until the member card flow completes; each emission may open one card.
 */
internal suspend fun MemberCardCollector(fragment: Angel7RoomFragment) {
    fragment.mRoomViewModel.memberCardFlow().collect(MemberCardConsumer(fragment))
}
