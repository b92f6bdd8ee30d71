package login.email.model

/**
 * The answer to a send-verify-code request: whether the server sent the code, and its message.
 */
data class EmailPageResponse(
    val success: Boolean,
    val message: String?
) {
    fun isSuccess(): Boolean = success
}
