package result

/** The outcome of a daily sign-in: done, with the server's message, or nothing. */
sealed class DaySignResult {
    data class Success(val message: String?) : DaySignResult()

    object Empty : DaySignResult()
}
