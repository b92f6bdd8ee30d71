package chatevent

/** Saying hi to memberId opened the conversation conversationId. */
data class SayHiEvent(val memberId: String, val conversationId: String)
