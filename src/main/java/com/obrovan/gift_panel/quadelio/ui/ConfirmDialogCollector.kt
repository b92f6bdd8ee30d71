package com.obrovan.gift_panel.quadelio.ui

import giftmodel.GiftSendConfirmData
import kotlinx.coroutines.flow.FlowCollector

private class ConfirmDialogCollector(
    private val fragment: OutsideQuadeLioFragment
) : FlowCollector<GiftSendConfirmData> {
    /**
     * Each emission opens a dialog; repeated data is not filtered here.
     */
    override suspend fun emit(value: GiftSendConfirmData) {
        fragment.showSendGiftConfirmDialog(value)
    }
}
