/*
 * Acts as a (Throwable?) -> Unit callback: every call logs a cancellation for downloadName and
 * passes taskId to gg.g_2.a, ignoring the throwable it receives.
 */
package com.telnolio.playlink.download

/**
 * Handles cancellation of the download
 */
class CancelHandler(
    private val downloadManager: DownloadManager,
    private val downloadName: String,
    private val taskId: Int
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        cancelDownload()
    }
    
    private fun cancelDownload() {
        downloadManager.logger.debug("DownloadManager", "Download cancelled via continuation: $downloadName")
        gg.g_2.a(taskId)
    }
}
