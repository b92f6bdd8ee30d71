package giftside

/** How the room's gift side banners show: at most [maxCount] at once, each for [showMillis] after its last send. */
data class GiftSideStateDefaults(val maxCount: Int = 3, val showMillis: Long = 3000L)
