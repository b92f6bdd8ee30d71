package app.gift

/**
 * The gift panel's tab config and tab background that a room opened from the open-live response
 * carries (LiveRoom's enterRoomType and enterRoomUuid); null until the gift panel hands them in.
 */
object GiftTabConfig {
    private var tabConfig: String? = null
    private var tabBackground: String? = null

    fun getTabConfig(): String? = tabConfig

    fun getTabBackground(): String? = tabBackground
}
