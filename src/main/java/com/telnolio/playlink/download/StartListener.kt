/*
 * Implements gg.f_2 so that a() logs the start at info level and switches the shared status flow
 * to DOWNLOADING.
 */
package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Listener for download start events
 */
class StartListener(
    private val downloadManager: DownloadManager,
    private val downloadName: String,
    private val statusFlow: MutableStateFlow<DownloadStatus>
) : gg.f_2 {
    override fun a() {
        downloadManager.logger.info(
            "DownloadManager",
            "Download started: $downloadName"
        )
        // The state set here is DOWNLOADING, not DOWNLOAD_STARTED. The copy keeps the existing
        // progress and size fields unchanged.
        statusFlow.value?.let { currentStatus ->
            statusFlow.value = currentStatus.copy(
                state = DownloadStatus.State.DOWNLOADING
            )
        }
    }
}
