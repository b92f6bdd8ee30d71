package app.ui.format

/**
 * A remaining time as RemainingTimeFormatter gives it: an amount of one unit (its string resource).
 */
data class CollectRemainTime(val amount: Int, val unitResId: Int)
