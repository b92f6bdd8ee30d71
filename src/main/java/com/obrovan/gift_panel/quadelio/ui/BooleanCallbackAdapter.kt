/*
 * Adapts confirmData.onConfirm to a (Boolean) -> Unit callback; the Boolean argument is ignored.
 */
package com.obrovan.gift_panel.quadelio.ui

import quadelio.model.GiftSendConfirmData

class BooleanCallbackAdapter(val confirmData: GiftSendConfirmData) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        confirmData.onConfirm()
    }
}
