/*
 * Passes a gift face track to the fragment only when its receiver is currently on a mic; all other
 * tracks are dropped.
 */
package com.ixradex.feature.live.room.jalralor

import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import kotlinx.coroutines.flow.FlowCollector

internal class MicGiftCollector(
    private val fragment: JalraLorFragment,
) : FlowCollector<GiftFaceTrack> {
    override suspend fun emit(value: GiftFaceTrack) {
        if (fragment.liveRoomViewModel.isUserOnMic(value.receiverId)) {
            fragment.receiveMicGift(value)
        }
    }
}
