package im.datasource

import androidx.paging.PagingSource
import app.conversation.model.ConversationInfo
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.response.MsgResponse
import kotlinx.coroutines.flow.Flow

/** The message store as the chat repository uses it. */
interface MessageRemoteDataSource {
    /** Stores a chat message that came over the IM; other IM messages are not stored. */
    fun saveImMessage(message: AbsIMMsg?)

    /** The ids of the members whose conversations the store synced. */
    fun getMemberSyncFlow(): Flow<String>

    /** Replaces the temporary message sendId with the server's result, or marks it failed when there is none. */
    fun saveSendResult(messageType: String, result: MsgResponse?, sendId: String?)

    fun getConversationPagingSource(): PagingSource<Int, ConversationInfo>

    fun getUnreadCount(conversationId: String): Flow<Int>

    fun getTotalUnreadCount(): Flow<Int>

    fun deleteConversation(conversationId: String)

    fun updateReadAt(conversationId: String, targetReadAt: String)

    fun updateTopConversation(conversationId: String, access: Int?)
}
