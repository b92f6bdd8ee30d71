/*
 * Holds an immutable snapshot of one download task and derives display values from it: fractional
 * and percent progress, speed text, remaining time, elapsed time, and a single progress figure
 * that spans both download and extraction. The withProgress, withSpeed and withState helpers
 * return changed copies, so each update produces a new status instead of altering the old one. A
 * totalBytes of zero or below means the size is unknown. In that case every derived progress value
 * falls back to zero, "0%" or an empty result.
 */
package com.telnolio.playlink.models

import androidx.annotation.Keep
import java.io.File

// ========================================
// 下载状态数据类
// ========================================

@Keep
data class DownloadStatus(
    val taskId: String = "",                      // 任务唯一标识
    val url: String = "",                         // 下载URL
    val fileName: String = "",                    // 文件名
    val targetFile: String = "",                  // 目标文件路径
    val state: State = State.PENDING,             // 下载状态
    val downloadedBytes: Long = 0L,              // 已下载字节
    val totalBytes: Long = -1L,                  // 总字节数
    val speedBytesPerSecond: Long = 0L,          // 下载速度（字节/秒）
    val extractProgress: Float = 0f,             // 解压进度 (0f~1f)
    val exception: Exception? = null,             // 异常信息
    val isUpdate: Boolean = false,               // 是否更新包
    val downloadStartTime: Long = System.currentTimeMillis(), // 下载开始时间
    val source: String = "",                      // 下载源标识
    val patchBaseLineDir: File? = null           // 增量更新基线目录
) {
    @Keep
    enum class State {
        PENDING,           // 等待中
        CONNECTING,        // 连接中
        DOWNLOADING,       // 下载中
        EXTRACTING,        // 解压中
        DOWNLOAD_COMPLETED, // 下载完成
        EXTRACT_COMPLETED,  // 解压完成
        EXCEPTION,         // 异常
        FAILED,            // 失败
        EXTRACT_FAILED,    // 解压失败
        CANCELLED,         // 已取消
        PAUSED,            // 已暂停
        WAITING_FOR_NETWORK // 等待网络
    }

    /**
     * 下载进度百分比 (0f~1f)
     */
    val progress: Float
        get() = if (totalBytes <= 0) 0f else downloadedBytes.toFloat() / totalBytes

    /**
     * 下载进度百分比文本 (0%~100%)
     */
    val progressText: String
        get() = if (totalBytes <= 0) "0%" else "${(progress * 100).toInt()}%"

    /**
     * 格式化下载速度文本
     */
    val speedText: String
        get() = when {
            speedBytesPerSecond <= 0 -> "0 B/s"
            speedBytesPerSecond < 1024 -> "${speedBytesPerSecond} B/s"
            // Integer division truncates, so 1536 B/s shows as "1 KB/s". Only the MB branch keeps
            // two decimals, so 1572864 B/s gives "1.50 MB/s".
            speedBytesPerSecond < 1024 * 1024 -> "${speedBytesPerSecond / 1024} KB/s"
            else -> String.format("%.2f MB/s", speedBytesPerSecond / (1024.0 * 1024.0))
        }

    /**
     * 预计剩余时间（秒）
     */
    val estimatedTimeRemaining: Long
        get() = when {
            // Returns -1 as "unknown" when speed or size is missing or the total has been reached.
            // For example, 1000 of 5000 bytes at 400 B/s gives 4000 / 400 = 10 seconds, truncated
            // by integer division.
            speedBytesPerSecond <= 0 || totalBytes <= 0 || downloadedBytes >= totalBytes -> -1L
            else -> (totalBytes - downloadedBytes) / speedBytesPerSecond
        }

    /**
     * 预计剩余时间文本
     */
    val estimatedTimeRemainingText: String
        get() {
            val remaining = estimatedTimeRemaining
            // Both the -1 sentinel and an exact zero produce an empty string.
            if (remaining <= 0) return ""

            val minutes = remaining / 60
            val seconds = remaining % 60

            return when {
                // A whole number of minutes drops the seconds part, so 120 seconds reads "2 min
                // remaining" while 125 reads "2 min 5 sec remaining".
                minutes > 0 && seconds <= 0 -> "${minutes} min remaining"
                minutes > 0 -> "${minutes} min ${seconds} sec remaining"
                else -> "${seconds} sec remaining"
            }
        }

    /**
     * 综合进度:
     *  - PENDING/CONNECTING/DOWNLOADING : 前 50%
     *  - EXTRACTING : 后 50%
     */
    val combinedProgress: Float
        get() = when (state) {
            // Downloading fills only the first half of the bar, so 40% downloaded gives 0.2.
            State.PENDING, State.CONNECTING, State.DOWNLOADING ->
                progress * 0.5f
            State.DOWNLOAD_COMPLETED -> 0.5f
            // Extraction fills the second half, so an extractProgress of 0.6 gives 0.5 + 0.3 =
            // 0.8.
            State.EXTRACTING -> 0.5f + extractProgress * 0.5f
            State.EXTRACT_COMPLETED -> 1f
            else -> progress // 其它状态直接展示下载进度
        }

    /**
     * 是否正在进行中（连接、下载或解压）
     */
    val isInProgress: Boolean
        get() = state == State.CONNECTING || state == State.DOWNLOADING || state == State.EXTRACTING

    /**
     * 是否已下载完成
     */
    val isDownloadCompleted: Boolean
        get() = state == State.DOWNLOAD_COMPLETED

    /**
     * 是否失败
     */
    val isFailed: Boolean
        get() = state == State.FAILED

    /**
     * 是否已取消
     */
    val isCancelled: Boolean
        get() = state == State.CANCELLED

    /**
     * 下载开始到现在的时长（毫秒）
     */
    val downloadDuration: Long
        get() = System.currentTimeMillis() - downloadStartTime

    /**
     * 下载时长文本
     */
    val downloadDurationText: String
        get() {
            // Measured from downloadStartTime, which defaults to the moment the status was first
            // built, and recomputed on every read. For example, 125000 ms gives "2 min 5 sec".
            val seconds = downloadDuration / 1000
            val minutes = seconds / 60
            val remainingSeconds = seconds % 60

            return when {
                minutes > 0 -> "${minutes} min ${remainingSeconds} sec"
                else -> "${remainingSeconds} sec"
            }
        }

    /**
     * 创建更新进度的副本
     */
    fun withProgress(downloaded: Long, total: Long): DownloadStatus {
        // copy keeps every other field, including downloadStartTime, so elapsed time is still
        // counted from the original start.
        return copy(downloadedBytes = downloaded, totalBytes = total)
    }

    /**
     * 创建更新速度的副本
     */
    fun withSpeed(speed: Long): DownloadStatus {
        return copy(speedBytesPerSecond = speed)
    }

    /**
     * 创建更新状态的副本
     */
    fun withState(newState: State): DownloadStatus {
        // Only the state changes and the byte counters are kept, so combinedProgress switches
        // formula based on the new state.
        return copy(state = newState)
    }
}
