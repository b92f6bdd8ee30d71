/*
 * Watches connectivity to pause and resume gift downloads. A loss schedules
 * GiftDownloadManager.networkCheckTask after networkLostDelayMillis. An availability event cancels
 * that check, resumes the downloader if a loss was recorded, and retries a skipped pre-download.
 */
package app.gift.download

import android.net.ConnectivityManager
import android.net.Network

/**
 * 网络恢复回调
 * 处理网络断开和恢复的逻辑
 */
class NetworkRecoveryCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        // Cancelling the pending check first means a short outage, e.g. lost at 0 ms and back at
        // 2000 ms with a 3000 ms delay, never runs it.
        GiftDownloadManager.mainHandler.removeCallbacks(GiftDownloadManager.networkCheckTask)
        if (GiftDownloadManager.isNetworkLost) {
            GiftDownloadManager.logMessage("observeNetworkForDownload :: network available, resume download")
            GiftDownloadManager.isNetworkLost = false
            GiftDownloadManager.getDownloader().resume()
        }
        // 网络恢复后重试因网络问题跳过的预下载请求
        if (GiftDownloadManager.isPaused) {
            val instance = GiftDownloadManager.instance
            GiftDownloadManager.logMessage( "observeNetworkForDownload :: network available, retry skipped pre-download")
            GiftDownloadManager.isPaused = false
            GiftDownloadManager.downloadGiftFiles()
        }
    }

    override fun onLost(network: Network) {
        GiftDownloadManager.logMessage("observeNetworkForDownload :: network lost, wait ${GiftDownloadManager.config.networkLostDelayMillis}ms before pause")
        GiftDownloadManager.isNetworkLost = true
        GiftDownloadManager.mainHandler.removeCallbacks(GiftDownloadManager.networkCheckTask)
        // Removing before posting keeps only one pending check, so repeated losses restart the
        // delay.
        GiftDownloadManager.mainHandler.postDelayed(GiftDownloadManager.networkCheckTask, GiftDownloadManager.config.networkLostDelayMillis)
    }
}
