package app.message.detail

import conversation.ConversationDetail
import conversation.ConversationInfo
import com.obrovan.core.effect.bean.EffectBean
import util.Pair2

interface ConversationRepo {

    fun getConversation(conversationId: String): ConversationInfo?

    fun getConversationCount(conversationId: String): Pair2<Int, ConversationDetail?>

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
