package app.feedback

/**
 * Idle is the state before any request; Success can carry a null result.
 */
sealed class FeedbackState {
    object Idle : FeedbackState()
    object Loading : FeedbackState()
    data class Success(val data: Boolean?) : FeedbackState()
    data class Error(val msg: String?) : FeedbackState()
}
