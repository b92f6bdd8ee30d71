/*
 * Contract for the conversation core: loading message pages, reading a target's live status,
 * muting, checking whether a message may be sent, and fetching the unlock price board. All members
 * are suspend calls, and several of them can return null.
 */
package app.message.repo

import com.obrovan.data.message.bean.ConversationMsgExt

/**
 * 会话核心（消息列表、状态、静音、价格板等）
 */
interface MessageConversationRepo {
    /**
     * Paging takes a limit plus a timestamp passed as a String, with an optional
     * ConversationMsgExt for extra context.
     */
    suspend fun getMessageList(targetId: String, type: Int, limit: Int, ts: String, ext: ConversationMsgExt?): app.message.bean.ConversationResult
    suspend fun getConversationInfo(targetId: String): app.message.bean.MemberLiveStatus?
    suspend fun setConversationMuted(targetId: String, rid: String, isMuted: Boolean): Boolean
    /**
     * The answer is a Boolean paired with an optional String, and strict is passed through
     * unchanged to the implementation.
     */
    suspend fun checkSendable(targetId: String, type: String, targetType: Int, subType: Int, content: String, strict: Boolean): kotlin.Pair<Boolean, String?>
    suspend fun getPriceBoard(targetId: String): app.message.bean.UnlockGiftInfo?
}
