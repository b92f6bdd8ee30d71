package So

/** What the NetEase face check screen shows: detection started, a tip, the detector's and the server's verdicts. */
sealed class FaceAliveCheckEvents {
    data class Start(val timeoutMillis: Long) : FaceAliveCheckEvents()
    data class Recheck(val timeoutMillis: Long) : FaceAliveCheckEvents()
    data class StateTip(val id: Int, val actionId: Int) : FaceAliveCheckEvents()

    /** The detector saw a live face; the server check runs. */
    object Passed : FaceAliveCheckEvents()

    /** The server accepted the face. */
    object LiveTreasureBoxList : FaceAliveCheckEvents()

    /** The detector failed or the server refused the face. */
    object EmptyState : FaceAliveCheckEvents()

    /** No live face within the time-out. */
    object OverTime : FaceAliveCheckEvents()
}
