/*
 * Resolves the "conversation_msg_ext" value through VariableResolver and assigns it to
 * MessageActivity.conversationMsgExt.
 */
package com.pelvinix.ixradex.feature.message.detail

import androidx.annotation.Keep
import com.obrovan.data.message.bean.ConversationMsgExt
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

@Keep
class MessageActivityInjection : BaseInjection<MessageActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // For any other target the value is still resolved but never stored.
        val substitute: MessageActivity? = if (target is MessageActivity) {
            target
        } else null
        // The TypeToken subclass captures ConversationMsgExt as a reflective Type for the
        // resolver.
        val serializationClass = ConversationMsgExtType().type
        val variable = (injector.getVariable(this, substitute, "conversation_msg_ext", serializationClass, ConversationMsgExt::class, ExtraType.AUTO) as ConversationMsgExt?)
        // A null result leaves the field unchanged.
        variable?.let {
            if (substitute != null) {
                substitute.conversationMsgExt = variable
            }
        }
    }
    private class ConversationMsgExtType : TypeToken<ConversationMsgExt>()
}
