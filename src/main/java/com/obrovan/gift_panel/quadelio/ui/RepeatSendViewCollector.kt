/*
 * Shows each repeat-send gift on the binding's repeatSendView, passing 5000L. Nothing happens when
 * _binding or repeatSendView is null.
 */
package com.obrovan.gift_panel.quadelio.ui

import kotlinx.coroutines.flow.FlowCollector
import com.obrovan.gift_panel.quadelio.repo.bean.Gift

internal class RepeatSendViewCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<Gift> {
    override suspend fun emit(value: Gift) {
        fragment._binding?.repeatSendView?.showGift(value, 5000L)
    }
}
