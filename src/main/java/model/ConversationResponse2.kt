package model

/** The conversation a greeting went to, and where the app goes next (the server's jump status). */
data class ConversationResponse2(val conversationId: String, val conversationJumpStatus: Int = 0) {
    @JvmName("conversationIdValue")
    fun getConversationId(): String = conversationId

    /** Saying hello succeeded when the server answered with a conversation. */
    val success: Boolean get() = conversationId.isNotEmpty()

    /** A jump status of 1 sends the member on to the chat to say hello. */
    fun shouldSayHello(): Boolean = conversationJumpStatus == 1
}
