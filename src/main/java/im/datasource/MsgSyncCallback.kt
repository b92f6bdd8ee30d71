package im.datasource

import entity.ChatConversation
import entity.ConversationMemberResponse
import entity.MessageEntity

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
    fun setMsgItems(items: List<MessageEntity>)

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
}
