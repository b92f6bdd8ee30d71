/*
 * On each emitted params value, asks the view model to fetch the balance and then the gift list.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.model.QuadeLioParams
import kotlinx.coroutines.flow.FlowCollector

/**
 * 礼物面板刷新
 */
internal class GiftRefreshHandler(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<QuadeLioParams> {

    override suspend fun emit(value: QuadeLioParams) {
        fragment.viewModel.fetchBalanceValue()
        fragment.viewModel.fetchGiftList()
    }
}
