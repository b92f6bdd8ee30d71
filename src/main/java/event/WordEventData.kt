package event

/** Posted when a greeting to a member opened or found their conversation. */
data class WordEventData(val targetId: String?, val conversationId: String?)
