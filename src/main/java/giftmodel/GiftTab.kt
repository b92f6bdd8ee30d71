package giftmodel

/** A tab as the panel shows it: its page's fragment class and position in the pager. */
class GiftTab(
    val title: String,
    val key: String,
    val fragmentClass: Class<*>,
    val index: Int,
    val isShowRedDot: Boolean = false,
    private val showWealth: Boolean = false,
    /** The name analytics report the tab under. */
    val sensorName: String = title,
) {
    fun key() = key

    fun title() = title

    fun tabTitle() = title

    fun isBlindBox() = key == "blind_box"

    /** Whether the wealth level strip shows above this tab's page. */
    fun showWealth() = showWealth
    val hasWealthLevel get() = showWealth
    val tabLabel get() = title
}
