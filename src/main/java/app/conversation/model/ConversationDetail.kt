package app.conversation.model

import app.conversation.entity.ConversationMemberResponse
import entity.ChatMessage

/** A message of a conversation with its sender (null when that member is not stored). */
data class ConversationDetail(val message: ChatMessage, val sender: ConversationMemberResponse?)
