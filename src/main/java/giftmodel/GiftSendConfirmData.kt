package giftmodel

import com.obrovan.gift_panel.quadelio.repo.bean.Gift

/** Asks before a gift is sent; onConfirm(save) sends it, save = "don't ask again". */
class GiftSendConfirmData(private val gift: Gift, private val confirm: (Boolean) -> Unit) {
    fun gift() = gift

    fun onConfirm(save: Boolean) = confirm(save)
}
