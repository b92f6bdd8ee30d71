/*
 * Declares the swipe-card operations: mapping members to chats, loading cards for those members,
 * sending a report and clearing the stored guide flag.
 */
package swipe.repo

import app.messageswipe.model.MessageSwipeState

interface MessageSwipeRepo {

    fun clearGuideShown()
    suspend fun memberChatIds(): Map<String, String>

    suspend fun swipeCard(memberIds: Map<String, String>, type: Int): MessageSwipeState

    suspend fun swipeReport(
        conversationId: String,
        memberId: String?,
        reportId: String?,
        reportType: Int,
        text: String?
    ): Boolean

}
