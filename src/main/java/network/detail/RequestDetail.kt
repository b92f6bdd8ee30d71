package network.detail

import report.HostAttempt
import java.io.IOException

/**
 * What happened to one request whose host failed: the host it failed on and the one it ended on,
 * why, whether backup hosts were tried (each attempt in order) and whether one succeeded.
 */
data class RequestDetail(
    val tag: String,
    val path: String,
    val method: String,
    val failedHost: String,
    val finalHost: String,
    val failureReason: String,
    val retried: Boolean,
    val succeeded: Boolean,
    val candidateCount: Int,
    val retryCount: Int,
    val attempts: List<HostAttempt>,
    val exception: IOException
)
