/*
 * Declares the storage operations for conversations and their members: inserting, deleting and
 * clearing conversation rows, changing unread counts, last message, pin, hide and status, and
 * reading them back as single values, lists, or T_2 and f_2 results. Member rows are handled by
 * their own calls (deleteMembers, clearMembers, pagingMembers, getMemberIds), kept apart from the
 * conversation calls. Only signatures are declared, so call order, threading and the handling of
 * unknown ids are left to the implementation.
 */
package app.conversation.dao

import app.conversation.model.ConversationInfo
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import YB.f_2
import com.obrovan.data.message.ConversationMemberId
import j3.T_2

interface ConversationDataStore {
    fun deleteConversation(conversationId: String)

    fun updateUnreadCount(conversationId: String, unreadCount: Int)

    fun clearUnreadCount(conversationId: String)

    /** Resets the unread counts of the conversations of the type. */
    fun deleteByConversationType(conversationType: String)

    fun deleteMembers(conversationId: String)

    fun getConversationInfo(conversationId: String): ConversationInfo?

    fun pagingMembers(): T_2<Int, ConversationMemberResponse>

    fun insertConversations(conversations: List<ChatConversation>)

    /**
     * Like getConversationInfo and getUnreadCount, this returns a nullable result that callers
     * must check before use.
     */
    fun getConversation(conversationId: String): ChatConversation?

    fun getConversationIds(): List<String>

    fun clearConversations()

    fun observeTotalUnreadCount(): f_2<Int>

    fun pagingConversations(): T_2<Int, ConversationInfo>

    /** The conversations grouped under an entry of this type (parent_conversation_type), hidden ones included. */
    fun pagingChildConversations(parentType: String): T_2<Int, ConversationInfo>

    fun getUnreadConversationIds(): List<String>

    fun getConversations(): List<ChatConversation>

    /**
     * Unlike observeUnreadCount, whose element type is a non-null Int, this one-shot read may
     * yield null.
     */
    fun getUnreadCount(conversationId: String): Int?

    fun pagingUnreadConversations(): T_2<Int, ConversationInfo>

    fun hideConversation(conversationId: String)

    fun clearMembers()

    /**
     * Returns ConversationMemberId values rather than plain strings, unlike getConversationIds.
     */
    fun getMemberIds(): List<ConversationMemberId>

    fun observeUnreadCount(conversationId: String): f_2<Int>

    fun getConversationCount(): Int

    fun showConversation(conversationId: String)

    fun pinConversation(conversationId: String)

    fun updateLastMessage(conversationId: String, messageId: String, content: String)

    fun observeConversationIds(): f_2<List<String>>

    fun observeLatestConversation(): f_2<ConversationInfo>

    fun observeMemberCount(conversationId: String): f_2<Int>

    fun observeMessageCount(conversationId: String): f_2<Int>

    fun unpinConversation(conversationId: String)

    fun pagingPinnedConversations(): T_2<Int, ConversationInfo>

    fun updateStatus(conversationId: String, status: Int)
}
