/*
 * Copies two values from a VariableResolver into the public properties of a
 * FriendsConversationFragment: the half-screen style flag and a ConversationMsgExt. Each is looked
 * up by key with a TypeToken that keeps its runtime type. It is assigned only when the resolver
 * returns non-null, so a missing key leaves the default false or null in place.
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
 * FriendsConversationFragment依赖注入
 */
@Keep
class FriendsConversationFragmentInjection : BaseInjection<FriendsConversationFragment>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // When target is not a FriendsConversationFragment, the safe casts hand the resolver a
        // null target and skip the assignment.
        val variable = injector.getVariable(
            this,
            target as? FriendsConversationFragment,
            "detail_half_screen_style",
            BooleanType().type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (variable != null) {
            (target as? FriendsConversationFragment)?.detailHalfScreenStyle = variable
        }
        val variable2 = injector.getVariable(
            this,
            target as? FriendsConversationFragment,
            "conversation_msg_ext",
            ConversationMsgExtType().type,
            ConversationMsgExt::class,
            ExtraType.AUTO
        ) as ConversationMsgExt?
        if (variable2 != null) {
            (target as? FriendsConversationFragment)?.conversationMsgExt = variable2
        }
    }

    /**
     * Subclassing TypeToken captures the type argument, which .type then passes to the resolver.
     */
    private class BooleanType : TypeToken<Boolean>()
    private class ConversationMsgExtType : TypeToken<ConversationMsgExt>()
}
