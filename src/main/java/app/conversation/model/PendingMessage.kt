package app.conversation.model

/** A stored message still waiting to be sent (send status 1), with the member of its conversation. */
data class PendingMessage(
    val conversationId: String,
    val targetId: String,
    val msgType: String,
    val content: String,
    val sendId: String
)
