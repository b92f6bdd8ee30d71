package app.message.event

/** Posted on the app's event bus after a greeting opened or updated a conversation. */
data class ConversationUpdateEvent(
    val conversationId: String,
    val senderId: String,
    val receiverId: String,
    val curTime: Long,
    val userTime: Long,
    val seqNo: Int
)
