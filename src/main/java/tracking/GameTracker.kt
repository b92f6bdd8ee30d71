package tracking

import analytics.Analytics

/** Reports how a room game started: its init time and result, and each failure. */
object GameTracker {
    fun reportGameInit(
        durationMs: Long, isGameOwner: Boolean, gameId: String?, liveRoomId: String?, gameRoomId: String?,
        success: Boolean, errorMsg: String?,
    ) {
        Analytics.track("/live_game/init") {
            put("duration", durationMs); put("is_owner", isGameOwner); put("game_id", gameId)
            put("live_room_id", liveRoomId); put("game_room_id", gameRoomId); put("success", success); put("message", errorMsg)
        }
    }

    fun reportGameFailure(
        startType: String, isGameOwner: Boolean, gameId: String?, liveRoomId: String?, gameRoomId: String?,
        fromGame: Boolean, message: String?,
    ) {
        Analytics.track("/live_game/failure") {
            put("start_type", startType); put("is_owner", isGameOwner); put("game_id", gameId)
            put("live_room_id", liveRoomId); put("game_room_id", gameRoomId); put("from_game", fromGame); put("message", message)
        }
    }
}
