package gamereport

import analytics.Analytics

/** Tracks how a web game page loads: each step, its duration, and the page's success or failure. */
object DownloadReporter {

    fun report(success: Boolean, gameId: String, message: String) = reportWithUrl(success, gameId, message, null)

    fun reportWithUrl(success: Boolean, gameId: String, message: String, url: String?) {
        Analytics.track("/live_game/web_load") {
            put("game_id", gameId); put("success", success); put("message", message); put("url", url)
        }
    }

    fun track(gameId: String, event: String, url: String? = null, duration: Long = 0) {
        Analytics.track("/live_game/web_step") {
            put("game_id", gameId); put("event", event); put("url", url); put("duration", duration)
        }
    }
}
