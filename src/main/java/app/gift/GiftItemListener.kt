/*
 * Callbacks for a tapped gift cell, with its repeat-click view, and for a long press.
 */
package app.gift

import com.obrovan.gift_panel.quadelio.repo.bean.Gift
import com.obrovan.gift_panel.quadelio.ui.view.RepeatClickView

interface GiftItemListener {
    fun onGiftClicked(gift: Gift, positiohn: Int, repeatClickView: RepeatClickView?)

    fun onGiftLongClicked(gift: Gift, position: Int)
}
