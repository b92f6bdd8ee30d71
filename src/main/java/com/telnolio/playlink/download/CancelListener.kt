/*
 * Implements gg.b_2 so that onCancel logs the event at debug level and sets the shared status
 * flow's state to CANCELLED.
 */
package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Listener for download cancellation events
 */
class CancelListener(
    private val downloadManager: DownloadManager,
    private val downloadName: String,
    private val statusFlow: MutableStateFlow<DownloadStatus>
) : gg.b_2 {
    override fun onCancel() {
        downloadManager.logger.debug(
            "DownloadManager",
            "Download cancelled: $downloadName"
        )
        // The copy keeps every other field of the current status, so collectors still see the last
        // progress and sizes next to the new state.
        statusFlow.value?.let { currentStatus ->
            statusFlow.value = currentStatus.copy(
                state = DownloadStatus.State.CANCELLED
            )
        }
    }
}
