package roomlog

/** The live room's log context (what the room's log lines are written with), read as a snapshot and written back whole. */
object RoomLogHolder {
    @Volatile
    private var context: Map<String, String> = emptyMap()

    fun snapshot(): Map<String, String> = context

    fun update(snapshot: Map<String, String>) {
        context = snapshot
    }
}
