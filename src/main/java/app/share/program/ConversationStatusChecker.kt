package app.share.program

interface ConversationStatusChecker {
    suspend fun checkConversationStatus(conversationId: Long, ids: List<String>): Boolean
}
