package app.live.room

/** A connection event the room hands on to its screens: a seat request, an invite or a game text, with its value. */
class RoomEvent(val value: String?, val kind: Kind) {
    enum class Kind { SEAT_REQUEST, INVITE, TEXT }
}
