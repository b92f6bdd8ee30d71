package followbean

/** Where loading the recent members stands: not started, loaded with its page data, or failed. */
sealed class ActionState {
    object Idle : ActionState()

    data class Success(val data: Any?) : ActionState()

    data class Failure(val message: String) : ActionState()
}
