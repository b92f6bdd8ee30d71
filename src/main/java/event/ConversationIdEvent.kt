package event

/**
 * Posted on the event bus with the conversation that a screen was opened for (the QuadaTix sellers
 * screen posts it each time it resumes).
 */
data class ConversationIdEvent(val conversationId: String)
