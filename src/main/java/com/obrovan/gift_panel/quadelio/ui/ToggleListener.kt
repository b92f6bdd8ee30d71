/*
 * Runs the confirm action of its GiftSendConfirmData and ignores the Boolean argument.
 */
package com.obrovan.gift_panel.quadelio.ui

import quadelio.model.GiftSendConfirmData

class ToggleListener(private val confirmData: GiftSendConfirmData) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        confirmData.onConfirm()
    }
}
