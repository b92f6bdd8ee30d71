/*
 * Turns each non-null coin recharge emission into a call to the fragment's handleCoinRecharge,
 * passing the value's first three destructured components in order.
 */
package com.obrovan.gift_panel.quadelio.ui

import com.obrovan.gift_panel.quadelio.model.CoinRechargeInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理积分充值
 */
internal class CoinRechargeHandler(private val fragment: OutsideQuadeLioFragment) :
    FlowCollector<CoinRechargeInfo?> {

    override suspend fun emit(coinRechargeInfo: CoinRechargeInfo?) {
        // A null emission is dropped, so the fragment is not called for it.
        if (coinRechargeInfo == null) return
        fragment.handleCoinRecharge(
            coinRechargeInfo.component1(),
            coinRechargeInfo.component2(),
            coinRechargeInfo.component3()
        )
    }
}
