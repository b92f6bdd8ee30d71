/*
 * Passes every confirm dialog state, unchanged and in emission order, to the fragment's
 * onConfirmDialogCollect.
 */
package com.obrovan.gift_panel.quadelio.ui

import kotlinx.coroutines.flow.FlowCollector

/**
 * 弹窗，监听充值状态
 */
internal class CoinRechargeStateCollector(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<ConfirmDialogState> {

    override suspend fun emit(state: ConfirmDialogState) {
        fragment.onConfirmDialogCollect(state)
    }
}
