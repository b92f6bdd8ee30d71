package tracking

import java.util.UUID

/** The tracking session a member enters a live room in: the app run's session, marked as the room's on entering. */
object RoomEntryTracker {
    private val sessionId = UUID.randomUUID().toString()
    var roomSessionId: String? = null
        private set

    fun currentSessionId(): String = sessionId

    fun setRoomSessionOnEnter(id: String) {
        roomSessionId = id
    }
}
