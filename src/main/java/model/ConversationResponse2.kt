package model

/** The conversation a greeting went to, and where the app goes next (the server's jump status). */
data class ConversationResponse2(val conversationId: String, val conversationJumpStatus: Int = 0)
