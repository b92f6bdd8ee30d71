package giftmodel

/** The panel's colours: OutsideQuadeLioFragment.THEME_BLACK or THEME_WHITE. */
class GiftPanelTheme(private val theme: Int) {
    fun theme() = theme
    val id get() = theme
}
