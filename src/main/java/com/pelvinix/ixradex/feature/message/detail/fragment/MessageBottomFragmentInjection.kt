/*
 * Resolves the "conversation_msg_ext" value through the VariableResolver and assigns it to a
 * MessageBottomFragment's conversationMsgExt. A target of another type gives t null, so the
 * assignment is skipped. A null resolved value also leaves the field unchanged.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
internal class MessageBottomFragmentInjection : BaseInjection<MessageBottomFragment>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {

        val t: MessageBottomFragment? = if (target is MessageBottomFragment) target else null

        val field0 = injector.getVariable<com.obrovan.data.message.bean.ConversationMsgExt>(
            this,
            t,
            "conversation_msg_ext",
            object : TypeToken<com.obrovan.data.message.bean.ConversationMsgExt>(){}.type,
            com.obrovan.data.message.bean.ConversationMsgExt::class,
            ExtraType.AUTO
        )

        // Requiring both the resolved value and the target to be non-null means a missing extra
        // never overwrites an existing value.
        if (field0 != null && t != null) {
            t.conversationMsgExt = field0
        }
    }
}
