package com.telnolio.playlink.download

import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.jvm.internal.Ref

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

/**
 * Listener for download progress updates
 * Calculates download speed using a window of at least 1 second
 */
class DownloadProgressListener(
    private val statusFlow: MutableStateFlow<DownloadStatus?>,
    private val windowStartTime: Ref.LongRef,
    private val windowStartBytes: Ref.LongRef
) : gg.e_2 {
    /**
     * Starting at 0 lets the first update always pass the throttle.
     */
    private var lastUpdateTime = 0L

    /**
     * A null progress report is ignored and leaves the status untouched.
     */
    override fun a(progress: gg.j_2?) {
        progress ?: return

        val currentTime = System.currentTimeMillis()

        // Throttle updates to at most one per 100ms until the download has finished
        if (currentTime - lastUpdateTime < 100 && progress.a < progress.b) {
            return
        }
        // Only accepted updates move the throttle clock, so dropped ones don't lengthen the gap.
        lastUpdateTime = currentTime

        statusFlow.value?.let { currentStatus ->
            val timeDiff = currentTime - windowStartTime.element

            // Calculate speed over a window of at least 1 second
            if (timeDiff >= 1000) {
                // For example, 3,000,000 bytes over 1,500 ms gives 3,000,000 * 1000 / 1500 =
                // 2,000,000 bytes per second.
                val bytesDiff = progress.a - windowStartBytes.element
                val speed = if (timeDiff > 0) {
                    (bytesDiff * 1000) / timeDiff
                } else null

                // The window refs are shared with the creator, whose initial values set where the
                // first window starts.
                statusFlow.value = currentStatus.copy(
                    state = DownloadStatus.State.DOWNLOADING,
                    downloadProgressInBytes = progress.a,
                    totalDownloadSizeInBytes = progress.b,
                    downloadedBytesPerSecond = speed ?: 0
                )

                // Reset window
                windowStartBytes.element = progress.a
                // The window restarts only after a speed sample, so progress-only updates do not
                // shrink it.
                windowStartTime.element = currentTime
            } else {
                // Just update progress without speed if window is too small
                statusFlow.value = currentStatus.copy(
                    state = DownloadStatus.State.DOWNLOADING,
                    downloadProgressInBytes = progress.a,
                    totalDownloadSizeInBytes = progress.b
                )
            }
        }
    }
}
