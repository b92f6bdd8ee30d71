/*
 * Sets out the local store operations for one conversation: reading its info, paging its detail
 * rows, and rewriting a member's avatar, nickname, status and medal markers.
 */
package app.message.detail

import app.conversation.model.ConversationDetail
import app.conversation.model.ConversationInfo
import com.obrovan.core.effect.bean.EffectBean

interface ConversationRepo {

    fun getConversation(conversationId: String): ConversationInfo?

    fun getConversationCount(conversationId: String): androidx.paging.PagingSource<Int, ConversationDetail>

    /**
     * Writes to the stored member keyed by targetId.
     */
    fun updateConversationEffect(
        targetId: String,
        extensionAvatarType: Int,
        avatarUrl: String,
        nickName: String,
        dynamicEffect: EffectBean?,
    )
}
