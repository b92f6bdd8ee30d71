package event

/** Posted on the event bus when the unread count of a conversation is to be reset. */
data class ResetUnreadCountEvent(val conversationId: String)
