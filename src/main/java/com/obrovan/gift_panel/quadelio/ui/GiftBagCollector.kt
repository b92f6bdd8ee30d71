/*
 * Feeds the view model's gift bag state flow into a GiftBagHandler bound to the fragment.
 */
package com.obrovan.gift_panel.quadelio.ui

/**
 * 礼物包状态数据
 */
internal class GiftBagCollector(private val fragment: OutsideQuadeLioFragment) {
    suspend fun collect() {
        fragment.viewModel.giftBagStateFlow.collect(GiftBagHandler(fragment))
    }
}
