/*
 * Feeds the view model's gift list flow into a GiftListHandler bound to the fragment.
 */
package com.obrovan.gift_panel.quadelio.ui

/**
 * 礼物信息状态数据
 */
internal class GiftListCollector(private val fragment: OutsideQuadeLioFragment) {
    suspend fun collect() {
        fragment.viewModel.giftListFlow.collect(GiftListHandler(fragment))
    }
}
