/*
 * Contract for replacing a shown gift list; GiftAdapter implements it.
 */
package app.gift

import com.obrovan.gift_panel.quadelio.repo.bean.Gift

interface GiftListUpdater {
    fun updateGifts(gifts: List<Gift>)
}
