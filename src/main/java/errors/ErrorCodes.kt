package errors

/** Codes the IM layer reports for its own failures. */
object ErrorCodes {
    /** A request refused before reaching the IM, such as entering a room without an id. */
    const val INVALID_ARGUMENT = -1

    fun errorCode(): Int = INVALID_ARGUMENT
}
