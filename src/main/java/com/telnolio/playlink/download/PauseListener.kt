/*
 * Implements gg.d_2 so that onPause logs the pause and sets the shared status flow's state to
 * PAUSED, a state that FilteredDownloadStatusFlow does not pass on.
 */
package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Listener for download pause events
 */
class PauseListener(
    private val downloadManager: DownloadManager,
    private val downloadName: String,
    private val statusFlow: MutableStateFlow<DownloadStatus>
) : gg.d_2 {
    override fun onPause() {
        downloadManager.logger.debug(
            "DownloadManager",
            "Download paused: $downloadName"
        )
        // Only the state is replaced, so the last known progress and size fields stay in the
        // status.
        statusFlow.value?.let { currentStatus ->
            statusFlow.value = currentStatus.copy(
                state = DownloadStatus.State.PAUSED
            )
        }
    }
}
