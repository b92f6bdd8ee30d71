package app.live.room

/**
 * One member of a live room with the mic (seat) they hold and the room's extra values about them
 * ("roles", "inviteId", "micIcon", "micEffect", "medalSuit"...). Callers read the member also as
 * user or info, the mic as seat, position, micState, micInfo, streamInfo or currentMic(), and
 * the extras as params.
 */
data class RoomMember(
    val member: Member2,
    val mic: Mic = Mic(),
    val extras: Map<String, Any> = emptyMap()
) {
    val user: Member2 get() = member
    val info: Member2 get() = member
    val params: Map<String, Any> get() = extras

    val seat: Mic get() = mic
    val seatInfo: Mic get() = mic
    val position: Mic get() = mic
    val micState: Mic get() = mic
    val micInfo: Mic get() = mic
    val streamInfo: Mic get() = mic

    fun currentMic(): Mic = mic

    /** The bubble wand state of a member (extras "bubble"), from the room's bubbles detail. */
    data class BubbleState(
        val isBubbleOn: Boolean,
        val isBubbleOpacity: Boolean,
        val bubblesTransparency: Float
    )
}
