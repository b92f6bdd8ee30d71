package pip

import analytics.Analytics

/** Tracks a room page entering or leaving picture-in-picture. */
object PipTracker {
    fun onPipModeChanged(roomId: String, liveId: String, inPip: Boolean) {
        Analytics.get().track("/live/room/pip_mode") {
            put("room_id", roomId)
            put("live_id", liveId)
            put("in_pip", inPip)
        }
    }
}
