package conversation

/**
 * A change of a conversation's sent message: status 0 sent (with the conversation's valid rounds),
 * 1 waiting (the temporary message is stored), 2 failed.
 */
data class ConversationInfo2(val status: Int, val conversationId: String, val validRounds: Int = 0, val type: String = "") {
    val validRound: Int
        get() = validRounds

    /** The message is stored to send (status 1): the input it was typed in may be cleared. */
    val clearInput: Boolean
        get() = status == 1

    /** Sent (status 0): the hello bubbles follow the conversation's new round count. */
    val refreshBubble: Boolean
        get() = status == 0

    /** A sent message moves its conversation to the top: the list may follow it there. */
    val canScroll: Boolean
        get() = status == 0
}
