package giftmodel

import com.obrovan.gift_panel.quadelio.repo.bean.Gift

/**
 * One tab of the gift panel as the view model publishes it: its key ("blind_box" for the blind
 * boxes), title and gifts, and whether it has gifts the member has not seen yet (red dot).
 */
class GiftTabInfo(
    val key: String,
    val title: String,
    val gifts: List<Gift>,
    val redDot: Boolean,
    /** When the tab's gifts last changed. */
    val updatedAt: Long = 0L,
    /** Whether the wealth level strip shows above the tab's gifts. */
    val showWealth: Boolean = false,
) {
    fun key() = key

    fun title() = title

    fun isBlindBox() = key == "blind_box"

    fun isRedDot() = redDot

    /** Blind-box tabs never show a red dot. */
    fun isHideRedDot() = isBlindBox()
    val isHidden get() = isHideRedDot()
    val showRedDot get() = redDot
    /** The name analytics report the tab under. */
    val sensorName get() = title
}
