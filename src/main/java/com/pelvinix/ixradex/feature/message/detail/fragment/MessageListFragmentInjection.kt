/*
 * Hands the value stored under "conversation_msg_ext" to a MessageListFragment. inject casts the
 * target, then asks the VariableResolver for the value using the Gson type from
 * ListConversationTypeToken and the ConversationMsgExt class. It assigns the value only when both
 * the fragment and the value are non-null.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import androidx.annotation.Keep
import com.obrovan.data.message.bean.ConversationMsgExt
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class MessageListFragmentInjection : BaseInjection<MessageListFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // A target of another type casts to null; the resolver is still queried, but nothing is
        // assigned.
        val fragment = target as? MessageListFragment

        val variable = injector.getVariable(
            this, fragment,
            "conversation_msg_ext",
            ListConversationTypeToken().type,
            ConversationMsgExt::class,
            ExtraType.AUTO
        ) as ConversationMsgExt?
        if (variable != null && fragment != null) {
            // When the resolver returns null, the fragment keeps whatever value it already had.
            fragment.conversationMsgExt = variable
        }
    }
}
