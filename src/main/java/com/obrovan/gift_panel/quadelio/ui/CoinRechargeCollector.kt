/*
 * Feeds the view model's coin recharge flow into a new CoinRechargeHandler bound to the fragment.
 */
package com.obrovan.gift_panel.quadelio.ui

/**
 * 处理积分充值
 */
internal class CoinRechargeCollector(private val fragment: OutsideQuadeLioFragment) {
    suspend fun collect() {
        fragment.viewModel.coinRechargeFlow.collect(CoinRechargeHandler(fragment))
    }
}
