package model

/** The conversation a new chat was opened in. */
data class MessageDetail(val conversationId: String?)
