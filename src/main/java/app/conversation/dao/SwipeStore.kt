/*
 * Declares message storage: inserting, updating level or status, nullable lookup by id, single and
 * bulk deletion, and id lists, rank items and T_2 detail results.
 */
package app.conversation.dao

import app.conversation.model.ConversationDetail
import app.conversation.model.PendingMessage
import app.conversation.model.RankItem
import entity.ChatMessage
import com.obrovan.data.message.MsgSwipMessage
import j3.T_2

interface SwipeStore {

    fun getIds(id: String): List<String>

    fun setIds(items: List<ChatMessage>)

    /**
     * Reads one batch of a conversation's messages, positioned by lastId and capped at limit.
     */
    fun getSwipeMessages(conversationId: String, lastId: String, limit: Int): List<MsgSwipMessage>

    fun pagingDetails(conversationId: String): T_2<Int, ConversationDetail>

    fun getMessage(id: String): ChatMessage?

    fun deleteMessage(id: String)

    fun getRankItems(): List<RankItem>

    fun insertMessage(message: ChatMessage)

    fun updateLevel(lvl: Int, id: String)

    /**
     * status is nullable, so a caller may pass content with no new status value.
     */
    fun updateStatus(id: String, status: Int?, content: String)

    fun deleteMessages(ids: List<String>)

    /** The messages still waiting to be sent, oldest first. */
    fun getAllMarkers(): List<PendingMessage>
}
