package app.live.room

/** The state of a room's audio/video connection, over RTC or CDN. */
sealed class ConnectionState {

    object Idle : ConnectionState()

    object Disconnected : ConnectionState()

    data class ConnectingState(val context: String? = null) : ConnectionState()

    data class ConnectedState(val isKickedOut: Boolean = false) : ConnectionState()

    /**
     * A channel joined, or the first video frame of the member uid. needReset asks the video
     * views to forget the member they show.
     */
    data class JoinedState(
        val needReset: Boolean = false,
        val uid: String? = null,
        val channelId: String? = null,
        val timestamp: Long = 0,
        val isSwitchChannel: Boolean = false
    ) : ConnectionState() {
        val memberId: String? get() = uid
        /** The member's own join carries no uid; the others' joins carry theirs. */
        val isSelf: Boolean get() = uid == null
    }

    /** Playing over RTC in channelId. */
    data class Rtc(val channelId: String? = null) : ConnectionState()

    /** Playing the CDN stream url; firstFrame once it shows, error when it broke. */
    data class Cdn(
        val url: String? = null,
        val firstFrame: Boolean = false,
        val error: Boolean = false
    ) : ConnectionState()
}
