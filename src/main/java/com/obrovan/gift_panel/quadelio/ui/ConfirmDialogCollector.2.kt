package com.obrovan.gift_panel.quadelio.ui

/**
 * 监听弹窗状态
 */
internal class ConfirmDialogCollector(private val fragment: OutsideQuadeLioFragment) {
    /**
     * Suspends until confirmDialogFlow completes, so launch it in its own coroutine.
     */
    suspend fun collect() {
        fragment.viewModel.confirmDialogFlow.collect(CoinRechargeStateCollector(fragment))
    }
}
