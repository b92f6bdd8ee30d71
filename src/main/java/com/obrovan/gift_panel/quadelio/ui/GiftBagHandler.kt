/*
 * Maps each gift bag state onto the fragment. Hidden hides the bag, and the other three states
 * show it with their own tab and bag info.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.model.GiftBagState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 礼物包状态数据
 */
internal class GiftBagHandler(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<GiftBagState> {

    override suspend fun emit(giftBagState: GiftBagState) {
        // Empty passes an empty gift list, while Loaded and Refreshed pass the state's list. Only
        // Refreshed passes true as the third argument.
        when (giftBagState) {
            is GiftBagState.Hidden -> fragment.hideGiftBag()
            is GiftBagState.Empty -> fragment.showGiftBag(
                giftBagState.tabInfo, emptyList(), false, giftBagState.bagInfo
            )
            is GiftBagState.Loaded -> fragment.showGiftBag(
                giftBagState.tabInfo, giftBagState.giftList, false, giftBagState.bagInfo
            )
            is GiftBagState.Refreshed -> fragment.showGiftBag(
                giftBagState.tabInfo, giftBagState.giftList, true, giftBagState.bagInfo
            )
        }
    }
}
