package live.angel.model

/** A change of the angel-7 stage's phase: the activity id, its stage and the stage's countdown end (0 for none). */
data class AngelPhaseUpdate(val id: String?, val stage: Int, val countdown: Long)
