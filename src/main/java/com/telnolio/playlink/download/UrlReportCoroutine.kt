/*
 * Sends an analytics event for a download that ended without completing, pairing its URL with a
 * NetworkDiagnostics report and the game's id and version name.
 */
package com.telnolio.playlink.download

import analytics.TrackEvent
import app.analytics.TrackerUploader
import com.telnolio.playlink.models.DownloadStatus
import com.telnolio.playlink.models.GamePackage
import java.net.URLEncoder

class UrlReportCoroutine(
    private val status: DownloadStatus,
    private val gamePackage: GamePackage
) {
    /**
     * The URL and the report are both UTF-8 URL-encoded, and nothing is sent when
     * TrackerUploader.getInstance() is null.
     */
    suspend fun run() {
        val report = NetworkDiagnostics.getReport(status.url)
        TrackerUploader.getInstance()?.track(
            TrackEvent.UrlDiagnostic(
            URLEncoder.encode(status.url, "UTF-8"),
            gamePackage.gameId,
            gamePackage.versionName,
            URLEncoder.encode(report, "UTF-8")
        ),
            null,
            null
        )
    }
}
