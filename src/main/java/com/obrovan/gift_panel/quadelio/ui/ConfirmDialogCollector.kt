package com.obrovan.gift_panel.quadelio.ui

import giftmodel.GiftSendConfirmData
import kotlinx.coroutines.flow.FlowCollector

internal class ConfirmDialogCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<GiftSendConfirmData> {
    /**
     * Each emission opens a dialog; repeated data is not filtered here.
     */
    override suspend fun emit(value: GiftSendConfirmData) {
        fragment.showSendGiftConfirmDialog(value)
    }

    /**
     * 监听弹窗状态
     * Suspends until confirmDialogFlow completes, so launch it in its own coroutine.
     */
    suspend fun collect() {
        fragment.viewModel.confirmDialogFlow.collect(CoinRechargeStateCollector(fragment))
    }
}
