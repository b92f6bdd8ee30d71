/*
 * Copies two values from a VariableResolver into a RoomConversationTabDialog: a String under
 * "conversation_id" and a ConversationMsgExt under "conversation_msg_ext". Each lookup passes a
 * TypeToken's Type and a KClass with ExtraType.AUTO, then casts the result to the nullable field
 * type.
 */
package com.ixradex.feature.live.room.input

import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver
import androidx.annotation.Keep
import com.obrovan.data.message.bean.ConversationMsgExt

@Keep
class RoomConversationTabDialogInjection : BaseInjection<RoomConversationTabDialog>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // If target is not this dialog type, dialog becomes null, so both lookups still run but
        // nothing is assigned.
        val dialog = target as? RoomConversationTabDialog
        (injector.getVariable(this, dialog, "conversation_id", ConversationIdTypeToken().type, String::class, ExtraType.AUTO) as String?).let {
            // A null lookup leaves the dialog's existing value in place instead of clearing it.
            it?.let { data -> dialog?.conversationId = data }
        }
        (injector.getVariable(this, dialog, "conversation_msg_ext", ConversationMsgExtTypeToken().type, ConversationMsgExt::class, ExtraType.AUTO) as ConversationMsgExt?).let {
            it?.let { data -> dialog?.conversationMsgExt = data }
        }
    }

    class ConversationIdTypeToken : TypeToken<String>()
    class ConversationMsgExtTypeToken : TypeToken<ConversationMsgExt>()
}
