package giftmodel

import com.obrovan.gift_panel.quadelio.repo.bean.GiftBagBean

/**
 * The gift bag: whether it is the open page, its gifts, and whether it holds any. The panel
 * reads it as (isCheckedBag, giftBags, hasGift); the bag page by its kind.
 */
sealed class GiftBagState(val isCheckedBag: Boolean, val giftBags: List<GiftBagBean>) {
    class Success(isCheckedBag: Boolean, giftBags: List<GiftBagBean>) : GiftBagState(isCheckedBag, giftBags)
    class Empty(isCheckedBag: Boolean) : GiftBagState(isCheckedBag, emptyList())
    /** The bag could not be loaded. */
    class Error(isCheckedBag: Boolean) : GiftBagState(isCheckedBag, emptyList())

    operator fun component1() = isCheckedBag
    operator fun component2() = giftBags
    operator fun component3() = giftBags.isNotEmpty()
}
