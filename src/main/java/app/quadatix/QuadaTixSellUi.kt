/*
 * Mutable display model for sell data: count, texts, countdown, progress against a maximum that
 * defaults to 100, and weekly reward progress items.
 */
package app.quadatix

data class QuadaTixSellUi(
    var count: Long = 0,
    var content: String? = null,
    var soldBeansStr: String? = null,
    var countdown: Long = 0L,
    var progress: Int = 0,
    var list: List<WeekRewardProgressUi>? = null,
    var maxProgress: Int = 100
)
