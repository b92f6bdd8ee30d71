/*
 * Carries the chat repository's store calls to whatever store app.im.ImServiceHolder.database
 * holds at the moment of each call. While it holds none, writes are dropped and counts come back
 * as empty flows. Incoming chat messages and send results are written in transactions. The ids of
 * members whose messages were stored are broadcast on a shared flow.
 */
package im.datasource

import androidx.paging.PagingSource
import app.conversation.model.ConversationInfo
import app.im.ImServiceHolder
import app.message.datasource.LocalDataSourceImpl
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMMessage
import com.obrovan.data.message.bean.response.MsgResponse
import entity.ChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow

/** The chat repository's store calls over the open message store (app.im.ImServiceHolder.database). */
class MessageRemoteDataSourceImpl : MessageRemoteDataSource {

    /**
     * Read on every access rather than kept, so a store that is opened or closed later is seen by
     * the next call.
     */
    private val database get() = ImServiceHolder.database

    /**
     * There is no replay, so collectors miss ids emitted before they subscribed. Room for 64
     * pending ids lets tryEmit return without suspending; past that, an id for a slow collector is
     * dropped.
     */
    private val memberSyncFlow = MutableSharedFlow<String>(extraBufferCapacity = 64)

    override fun saveImMessage(message: AbsIMMsg?) {
        // Only IM chat messages that carry an id are stored; any other message, or an empty id, is
        // ignored.
        if (message !is IMMessage || message.msgId.isEmpty()) return
        val db = database ?: return
        // The insert, the last-message update and the unread increment share one transaction, so
        // the count and the last message cannot disagree with the stored messages.
        db.runInTransaction {
            db.giftDao().insertMessage(
                ChatMessage(message.msgId, message.memberId, message.conversationId, message.msgType, message.content,
                    message.encryptionType, message.createAt, msgStatus = message.msgStatus, extra = message.extra)
            )
            val store = db.messageDao()
            store.updateLastMessage(message.conversationId, message.msgId, message.content)
            // A conversation with no count yet starts from 0, so its first message makes it 1; a
            // count of 3 becomes 4.
            store.updateUnreadCount(message.conversationId, (store.getUnreadCount(message.conversationId) ?: 0) + 1)
        }
        // Emitted only after the transaction returns, so a collector that reads the store finds
        // the message.
        memberSyncFlow.tryEmit(message.memberId)
    }

    override fun getMemberSyncFlow(): Flow<String> = memberSyncFlow

    override fun saveSendResult(messageType: String, result: MsgResponse?, sendId: String?) {
        val db = database ?: return
        if (result == null) {
            // The temporary message stays, marked failed (send status 2), so it can be sent again.
            sendId?.let { id -> db.giftDao().getMessage(id)?.let { db.giftDao().insertMessage(it.copy(sendStatus = 2)) } }
            return
        }
        // Deleting the temporary row and inserting the server's message together means the chat
        // never shows both of them, or neither.
        db.runInTransaction {
            sendId?.let { db.giftDao().deleteMessage(it) }
            // A missing server id becomes an empty id, and a missing type falls back to
            // messageType. The sendId is kept on the stored message.
            db.giftDao().insertMessage(
                ChatMessage(result.id ?: "", result.member_id, result.conversation?.chat_id, result.msg_type ?: messageType,
                    result.content, result.encryption_type, result.created_at, msgStatus = result.msg_status,
                    extra = result.extra, sendId = sendId, msgRewardStatus = result.msg_reward_status)
            )
        }
    }

    override fun getConversationPagingSource(): PagingSource<Int, ConversationInfo> = LocalDataSourceImpl().getBannerData(0)

    override fun getUnreadCount(conversationId: String): Flow<Int> =
        database?.messageDao()?.observeUnreadCount(conversationId) ?: emptyFlow()

    override fun getTotalUnreadCount(): Flow<Int> = database?.messageDao()?.observeTotalUnreadCount() ?: emptyFlow()

    override fun deleteConversation(conversationId: String) {
        database?.messageDao()?.deleteConversation(conversationId)
    }

    override fun updateReadAt(conversationId: String, targetReadAt: String) {
        val store = database?.messageDao() ?: return
        // Only an existing conversation is updated; an unknown id changes nothing.
        store.getConversation(conversationId)?.let { store.insertConversations(listOf(it.copy(targetReadAt = targetReadAt))) }
    }

    /** Access 2 sets the chat on top (pinned); any other access takes it off. */
    override fun updateTopConversation(conversationId: String, access: Int?) {
        val store = database?.messageDao() ?: return
        if (access == 2) store.pinConversation(conversationId) else store.unpinConversation(conversationId)
    }
}
