package im.datasource

import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import entity.ChatMessage

/**
 * syncFrom suspends, so callers must invoke it from a coroutine. isSyncing reports whether a sync
 * is in progress.
 */
interface MsgSyncCallback {

    /**
     * 获取同步key
     */
    fun getSyncKey(): String

    fun setAwards(awards: List<ChatConversation>)

    /**
     * 设置消息列表
     *
     * @param items 消息列表
     */
    fun setMsgItems(items: List<ChatMessage>)

    /**
     * 清空消息列表
     */
    fun clearMsgs()

    fun setAwardItems(items: List<ConversationMemberResponse>)

    /**
     * 同步数据
     * @param startId 起始ID
     */
    suspend fun syncFrom(startId: Long)

    /**
     * 是否正在同步
     */
    fun isSyncing(): Boolean

    /** The newest message id synced so far. */
    fun getMaxMessageId(): String?

    fun saveMaxMessageId(maxMessageId: Long)
}
