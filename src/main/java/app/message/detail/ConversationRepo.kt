package app.message.detail

import conversation.ConversationDetail
import conversation.ConversationInfo
import com.obrovan.core.effect.bean.EffectBean

interface ConversationRepo {

    fun getConversation(conversationId: String): ConversationInfo?

    fun getConversationCount(conversationId: String): Pair<Int, ConversationDetail?>

    /**
     * Replaces the target's avatar, nickname and medal markers; a null effect removes every medal
     * marker.
     */
    fun updateConversationEffect(
        targetId: String,
        extensionAvatarType: Int,
        avatarUrl: String,
        nickName: String,
        dynamicEffect: EffectBean?,
    )
}
