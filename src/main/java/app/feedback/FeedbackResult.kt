package app.feedback

/**
 * Result of a feedback request.
 */
data class FeedbackResult<T>(
    val isSuccess: Boolean = false,
    val data: T? = null,
    val error: String? = null
)
