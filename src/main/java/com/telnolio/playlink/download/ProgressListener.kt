package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * It implements the function type, so it can be passed wherever a (DownloadStatus) -> Unit is
 * expected.
 */
class ProgressListener(
    private val manager: DownloadManager,
    private val statusFlow: MutableStateFlow<DownloadStatus?>
) : (DownloadStatus) -> Unit {

    internal fun publishProgress(updatedStatus: DownloadStatus) {
        manager.logger.debug(
            "DownloadManager",
            "Extraction progress: ${updatedStatus.progress}, state: ${updatedStatus.state}"
        )
        // Each call replaces the value, so collectors may see only the latest status.
        statusFlow.value = updatedStatus
    }

    override fun invoke(p1: DownloadStatus) {
        publishProgress(p1)
    }
}
