package report

/**
 * One host a failed request went to: whether the request was sent there (a backup may be skipped),
 * whether it succeeded, and why not.
 */
data class HostAttempt(
    val host: String,
    val retried: Boolean,
    val succeeded: Boolean,
    val failureReason: String = ""
)
