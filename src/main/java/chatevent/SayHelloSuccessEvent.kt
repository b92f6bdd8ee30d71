package chatevent

/** Saying hello to targetId succeeded, in the conversation conversationId when the server made one. */
data class SayHelloSuccessEvent(val targetId: String, val conversationId: String?)
