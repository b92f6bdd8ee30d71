/*
 * Copies two values from a VariableResolver into a ConversationFragment: the half-screen style
 * flag and a ConversationMsgExt. Each is looked up by key with a TypeToken that keeps its runtime
 * type. It goes to the fragment's setter only if the resolver returns non-null, so a missing key
 * leaves the fragment's value unchanged.
 */
package com.ixradex.feature.message.conversation

import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver
import com.obrovan.data.message.bean.ConversationMsgExt
import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken

/**
 * ConversationFragment依赖注入
 */
@Keep
class ConversationFragmentInjection : BaseInjection<ConversationFragment>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // If target is not a ConversationFragment, the safe casts pass null as the target and skip
        // the setter.
        val variable = injector.getVariable(
            this,
            target as? ConversationFragment,
            "detail_half_screen_style",
            BooleanType().type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (variable != null) {
            (target as? ConversationFragment)?.setDetailHalfScreenStyle(variable)
        }
        val variable2 = injector.getVariable(
            this,
            target as? ConversationFragment,
            "conversation_msg_ext",
            ConversationMsgExtType().type,
            ConversationMsgExt::class,
            ExtraType.AUTO
        ) as ConversationMsgExt?
        if (variable2 != null) {
            (target as? ConversationFragment)?.setConversationMsgExt(variable2)
        }
    }

    /**
     * These empty subclasses make TypeToken capture its type argument, so .type gives the concrete
     * Type to the resolver.
     */
    private class BooleanType : TypeToken<Boolean>()
    private class ConversationMsgExtType : TypeToken<ConversationMsgExt>()
}
