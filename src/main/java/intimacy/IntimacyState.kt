package intimacy

/** An intimacy score shown on the room's stage: the pair's score, the room's total, and whether it is shown at all. */
data class IntimacyState(val score: Int, val totalScore: Int, val enabled: Boolean)
