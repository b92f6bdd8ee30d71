package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus

/**
 * Emits extraction progress as status updates.
 */
class ExtractProgressUpdate(
    private val onUpdate: (DownloadStatus) -> Unit,
    private val initialStatus: DownloadStatus
) {
    suspend operator fun invoke(progress: Float) {
        // Each update copies initialStatus, not the latest status, so only state and
        // extractProgress differ between calls.
        onUpdate(initialStatus.copy(
            state = DownloadStatus.State.EXTRACTING,
            extractProgress = progress
        ))
    }
}
