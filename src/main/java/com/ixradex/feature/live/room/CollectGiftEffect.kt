/*
 * Routes each gift effect message from the room view model to GiftEffectCollector.
 */
package com.ixradex.feature.live.room

// receive gift msg
internal suspend fun LiveRoomFragment.collectGiftEffect() {
    mRoomViewModel.giftEffectFlow().collect(GiftEffectCollector(this))
}
