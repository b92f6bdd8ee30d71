/*
 * Implements gg.c_2 to turn the end of a download into a final status written to the same flow the
 * other listeners update. a(error) records EXCEPTION with a wrapped PlayLinkException. b() checks
 * the file on disk before it reports DOWNLOAD_COMPLETED.
 */
package com.telnolio.playlink.download

import com.telnolio.playlink.exceptions.PlayLinkException
import com.telnolio.playlink.models.DownloadStatus
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * Listener for download completion or error
 */
class CompletionListener(
    private val downloadManager: DownloadManager,
    private val downloadName: String,
    private val statusFlow: MutableStateFlow<DownloadStatus>,
    private val directory: String,
    private val fileName: String
) : gg.c_2 {
    override fun a(error: gg.a_2?) {
        // The message falls back in order: the message of error.a(), then error.b() as text, then
        // "Unknown error", which also covers a null error.
        val errorMessage = error?.a()?.message ?: error?.b()?.toString() ?: "Unknown error"
        // When error.a() is null, a new Exception carrying the message is logged, so the logger
        // always receives a throwable.
        downloadManager.logger.error(
            "DownloadManager",
            "Download error: $downloadName, error: $errorMessage",
            error?.a() ?: Exception(errorMessage)
        )
        statusFlow.value?.let { currentStatus ->
            statusFlow.value = currentStatus.copy(
                state = DownloadStatus.State.EXCEPTION,
                exception = PlayLinkException("Download failed: $errorMessage", error?.a())
            )
        }
    }

    override fun b() {
        downloadManager.logger.info(
            "DownloadManager",
            "Download completed: $downloadName"
        )

        val currentStatus = statusFlow.value ?: return
        val file = File(directory, fileName)
        // A completion callback alone does not mean success: a missing or empty file becomes
        // EXCEPTION. For a 5,000-byte file, progress and total are both set to 5000, so the
        // download shows as fully done.
        if (file.exists() && file.length() != 0L) {
            statusFlow.value = currentStatus.copy(
                state = DownloadStatus.State.DOWNLOAD_COMPLETED,
                downloadProgressInBytes = file.length(),
                totalDownloadSizeInBytes = file.length()
            )
        } else {
            downloadManager.logger.warn(
                "DownloadManager",
                "Downloaded file does not exist or has zero size: ${file.absolutePath}"
            )
            statusFlow.value = currentStatus.copy(
                state = DownloadStatus.State.EXCEPTION,
                exception = PlayLinkException("Downloaded file is invalid")
            )
        }
    }
}
