package roomrole

/** The member's place in a room: its presenter, a guest on a video seat, on an audio seat, or none. */
enum class RoomRole {
    PRESENTER,
    GUEST,
    MIC_AUDIENCE,
    NONE
}
