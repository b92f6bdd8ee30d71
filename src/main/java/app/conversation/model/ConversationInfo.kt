package app.conversation.model

import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse

/** A conversation with the member it is held with (null when that member is not stored). */
data class ConversationInfo(val conversation: ChatConversation, val member: ConversationMemberResponse?)
