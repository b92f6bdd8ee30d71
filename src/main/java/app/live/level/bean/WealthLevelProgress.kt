package app.live.level.bean

/**
 * The member's wealth level as the gift panel's strip shows it: level and medal icon, progress to
 * the next level in percent, its description, the strip's button, the bubble and the level page.
 */
data class WealthLevelProgress(
    val level: Int = 0,
    val levelIcon: String? = null,
    var progress: Int = 0,
    var desc: String? = null,
    val btnText: String? = null,
    val btnIcon: String? = null,
    val bubbleIcon: String? = null,
    val bubbleText: String? = null,
    val bubbleShow: Int = 0,
    val h5Url: String? = null,
)
