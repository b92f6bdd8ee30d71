package app.message2

/** A level of a chat reward task: the count to reach and the award it gives. */
data class LevelRewardItem(val count: Int, val label: Int)
