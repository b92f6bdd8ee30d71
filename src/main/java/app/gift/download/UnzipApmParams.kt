/*
 * Fills an APM report map for one unzip attempt, with its outcome, gift id, url, error text, the
 * manager's tag as the scene, and whether a caller callback was present.
 */
package app.gift.download

class UnzipApmParams(private val success: Boolean, private val giftId: String?, private val url: String?, private val errorMsg: String?, private val isCallback: Boolean) : Function1<HashMap<String, Any>, Unit> {
    override fun invoke(trackApmMonitor: HashMap<String, Any>) {
        trackApmMonitor["gift_unzip_code"] = if (success) "0" else "1"
        trackApmMonitor["gift_id"] = "$giftId"
        trackApmMonitor["url"] = "$url"
        trackApmMonitor["scene"] = GiftDownloadManager.getTag()
        trackApmMonitor["error_msg"] = "$errorMsg"
        // The boolean is stored as the text "true" or "false".
        trackApmMonitor["is_callback"] = "$isCallback"
    }
}
