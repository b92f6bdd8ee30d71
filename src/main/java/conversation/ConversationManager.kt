package conversation

import chat.ChatModule

/** The member's conversations; released at logout so the next member starts without them. */
object ConversationManager {
    fun release() = ChatModule.logout(null)
}
