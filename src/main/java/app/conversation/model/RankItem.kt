package app.conversation.model

/** A conversation with the number of messages stored for it. */
data class RankItem(val conversationId: String, val messageCount: Int)
