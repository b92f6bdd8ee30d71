package rtcmodel

/** One-off events of a room's connection, next to its ConnectionState. */
sealed class ConnectionEvent {

    object IdleEvent : ConnectionEvent()

    /** A text for the room's game or status line; empty clears it. */
    data class TextEvent(val value: String) : ConnectionEvent()

    /** A notice to show the user, e.g. that the camera fails. */
    data class Notice(val value: String) : ConnectionEvent()

    /** Who is speaking now, by uid. */
    data class AudioVolumeEvent(val volumes: Map<String, Boolean>) : ConnectionEvent()

    class FirstVideoFrameEvent : ConnectionEvent()

    /** The user uid joined; handle it after delay ms. */
    data class Delayed(val uid: String, val delay: Long) : ConnectionEvent()

    data class SeatRequest(val value: String?) : ConnectionEvent()

    data class Invite(val value: String?) : ConnectionEvent()
}
