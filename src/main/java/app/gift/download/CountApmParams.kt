/*
 * Builds a map of summary gift-download counters and two config flags for an APM report; each
 * count comes from GiftDownloadManager and is stored as a String.
 */
package app.gift.download

object CountApmParams : Function1<HashMap<String, Any>, Unit> {
    override fun invoke(trackApmMonitor: HashMap<String, Any>) {
        trackApmMonitor["total_count"] = GiftDownloadManager.getLastProgress().toString()
        trackApmMonitor["success_count"] = GiftDownloadManager.getFailedUnzipCount().toString()
        trackApmMonitor["failed_count"] = GiftDownloadManager.getFailedDownloadCount().toString()
        // These two config values are stored exactly as the config returns them, without the
        // toString conversion used for the counts above.
        trackApmMonitor["is_new_register"] = GiftDownloadManager.config.getNewRegister()
        trackApmMonitor["is_install"] = GiftDownloadManager.config.getInstall()
    }
}
