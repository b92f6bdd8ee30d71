/*
 * Declares the chat data contract. The suspend functions return the latest message and unread
 * counts. The observe functions and fetchConversations return f_2 wrappers. The commands for
 * clearing, checking blocks, reading, greeting, sending, deleting, loading history, syncing,
 * muting and releasing return nothing, and any result they produce goes to a callback.
 */
package chat.message

import conversation.ConversationInfo2
import model.ConversationMembers
import model.ConversationResponse2
import model.MessageDetail
import session.SessionInfo
import YB.f_2
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.request.SyncMsgRequest
import androidx.paging.PagingData as Resource
import java.io.File

interface ChatRepository {
    suspend fun getLatestMessage(): f_2<AbsIMMsg?>

    suspend fun getUnreadCount(conversationId: String): f_2<Int>

    suspend fun getTotalUnreadCount(): f_2<Int>

    /**
     * Resource is androidx PagingData imported under another name, so the result carries pages of
     * ConversationMembers.
     */
    fun fetchConversations(): f_2<Resource<ConversationMembers>>

    fun clearHistory(
        targetId: String,
        conversationId: String,
    )

    fun checkBlocked(
        targetId: String,
        onSuccess: (Boolean) -> Unit,
    )

    /**
     * Only targetId is required; conversationId and msgIds default to empty strings.
     */
    fun read(
        targetId: String,
        conversationId: String = "",
        msgIds: String = "",
    )

    /**
     * onResult takes a nullable ConversationResponse2, so callers must handle null.
     */
    fun sayHello(
        tagId: String,
        senderId: String = "",
        startTime: Long = 0,
        endTime: Long = 0,
        prefType: Int = 0,
        pageSource: String = "",
        onResult: (ConversationResponse2?) -> Unit,
    )

    /**
     * Conversation, target and message type are required; content, file and replyId default to null,
     * and the other fields default to empty or zero.
     */
    fun sendMessage(
        conversationId: String,
        targetId: String,
        msgType: String,
        content: String? = null,
        from: String = "",
        duration: Int = 0,
        mediaFile: File? = null,
        sendId: String = "",
        prefType: Int = 0,
        replyId: String? = null,
    )

    fun deleteMessage(messageId: String)

    fun loadHistory(
        senderId: String,
        lastId: String,
        onSuccess: (MessageDetail?) -> Unit,
    )

    /**
     * The default SyncMsgRequest() is built anew on each call that omits the request.
     */
    fun syncMessage(
        request: SyncMsgRequest = SyncMsgRequest(),
        conversationId: String = "",
    )

    fun observeState(): f_2<ConversationInfo2?>

    fun observeNotifications(): f_2<SessionInfo?>

    fun setMuted(
        userId1: String,
        userId: String,
        muted: Boolean,
        changeSuccess: (Boolean) -> Unit,
    )

    fun release()
}
