/*
 * Feeds the view model's gift refresh flow into a GiftRefreshHandler bound to the fragment.
 */
package com.obrovan.gift_panel.quadelio.ui

/**
 * 礼物面板刷新
 */
internal class GiftRefreshCollector(private val fragment: OutsideQuadeLioFragment) {
    suspend fun collect() {
        fragment.viewModel.giftRefreshFlow.collect(GiftRefreshHandler(fragment))
    }
}
