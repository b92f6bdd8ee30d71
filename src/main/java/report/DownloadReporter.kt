/*
 * Sends one analytics event per call under a fixed live_game path, with properties filled from the
 * arguments in the block passed to Analytics.track. The download, unzip and latency reports are
 * independent, so no call order is needed.
 */
package report

import analytics.Analytics

/** Tracks the game resources' downloads and unzips (result 0: success, 1: failure). */
object DownloadReporter {

    fun reportNeedDownload(gameId: String, version: String, oldVersion: String?, url: String?, rootExists: Boolean, needDownload: Boolean) {
        Analytics.track("/live_game/res_need_download") {
            put("game_id", gameId); put("game_version", version); put("old_version", oldVersion)
            put("url", url); put("root_exists", rootExists); put("need_download", needDownload)
        }
    }

    /**
     * reason defaults to an empty string, while reportUnzipResult's reason defaults to null.
     */
    fun reportDownloadResult(duration: Long, gameId: String?, result: Int, reason: String = "") {
        Analytics.track("/live_game/res_download") {
            put("game_id", gameId); put("duration", duration); put("result", result); put("reason", reason)
        }
    }

    fun reportUnzipResult(gameId: String?, result: Int, reason: String? = null) {
        Analytics.track("/live_game/res_unzip") {
            put("game_id", gameId); put("result", result); put("reason", reason)
        }
    }

    fun report(gameId: String, latency: String) {
        Analytics.track("/live_game/latency") { put("game_id", gameId); put("latency", latency) }
    }
}
