package livetask

/**
 * The time (SystemClock.elapsedRealtime, ms) before which the presenter's income tasks are not asked for again; 0 when
 * there is no pause. One value for the process, shared by the room's floating entries.
 */
object IncomeTaskLimit {
    @Volatile
    var limitTime: Long = 0L
}
