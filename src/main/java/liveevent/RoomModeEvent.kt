package liveevent

/** Posted when a room page of this mode opens, and again with [closed] true when it is gone. */
class RoomModeEvent(val mode: Int, val closed: Boolean = false)
