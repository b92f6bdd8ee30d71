/*
 * Fills an APM report map for one gift download attempt, taking the outcome and context from its
 * constructor and the register and install flags from GiftDownloadManager.config.
 */
package app.gift.download

import app.resource.ResourceErrorType
import download.DownloadTask

class DownloadApmParams(private val success: Boolean, private val lockHandle: GiftFileLock.LockHandle?, private val task: DownloadTask?, private val errorMsg: String?, private val errorType: ResourceErrorType?, private val giftUuid: String?) : Function1<HashMap<String, Any>, Unit> {
    override fun invoke(trackApmMonitor: HashMap<String, Any>) {
        // The outcome is encoded as "0" for success and "1" for failure.
        trackApmMonitor["gift_download_code"] = if (success) "0" else "1"
        // String templates turn a null handle, task or message into the literal text "null", while
        // the reason and uuid below fall back to "" instead.
        trackApmMonitor["gift_id"] = "${lockHandle?.fileId}"
        trackApmMonitor["url"] = "${task?.getUrl()}"
        trackApmMonitor["status"] = "${task?.getStatus()}"
        trackApmMonitor["error_msg"] = "$errorMsg"
        trackApmMonitor["download_reason"] = errorType?.getLabel() ?: ""
        trackApmMonitor["gift_uuid"] = giftUuid ?: ""
        trackApmMonitor["new_register"] = GiftDownloadManager.config.getNewRegister()
        trackApmMonitor["is_install"] = GiftDownloadManager.config.getInstall()
    }
}
