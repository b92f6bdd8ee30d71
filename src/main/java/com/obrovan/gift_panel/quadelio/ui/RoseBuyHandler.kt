/*
 * For each emitted count, calls the fragment's gotoBuyRose with the current value of
 * giftRefreshFlow and that count.
 */
package com.obrovan.gift_panel.quadelio.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 去充值
 */
internal class RoseBuyHandler(private val fragment: OutsideQuadeLioFragment) : FlowCollector<Int> {

    override suspend fun emit(count: Int) {
        fragment.gotoBuyRose(fragment.viewModel.giftRefreshFlow.value, count)
    }
}
