/*
 * Three fixed event names feed one of two reporters, and both send the live id, room id and mode
 * as strings. The error reporter also adds a reason.
 */
package livetrack

import app.analytics.track.DefaultEventTracker

/** Reports how entering a live room ended (open, closed or error) with the room's ids and mode. */
object LiveRoomConfigTrack {
    private val tracker = DefaultEventTracker()

    fun openEventName() = "live_room_enter_open"

    fun closedEventName() = "live_room_enter_closed"

    fun errorEventName() = "live_room_enter_error"

    fun report(eventName: String, liveId: String, roomId: String, mode: Int) {
        tracker.track(eventName) {
            this["live_id"] = liveId
            this["room_id"] = roomId
            this["mode"] = mode.toString()
        }
    }

    fun reportError(eventName: String, liveId: String, roomId: String, mode: Int, message: String?) {
        tracker.track(eventName) {
            this["live_id"] = liveId
            this["room_id"] = roomId
            this["mode"] = mode.toString()
            // A null message is sent as an empty reason, so every error report carries the reason
            // key.
            this["reason"] = message ?: ""
        }
    }
}
