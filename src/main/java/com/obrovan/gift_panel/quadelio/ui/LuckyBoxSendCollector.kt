/*
 * Passes each non-null lucky box send event to the fragment's dealLuckyBoxSend as box id, count
 * and gift. Null emissions are skipped.
 */
package com.obrovan.gift_panel.quadelio.ui

import giftmodel.LuckyBoxSendData
import kotlinx.coroutines.flow.FlowCollector

internal class LuckyBoxSendCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<LuckyBoxSendData?> {
    override suspend fun emit(value: LuckyBoxSendData?) {
        if (value != null) {
            fragment.dealLuckyBoxSend(value.boxId, value.count, value.gift)
        }
    }
}
