/*
 * Resolves three string values, "conversation_id", "target_id" and "source", through the
 * VariableResolver. It assigns them to the matching properties of a MessageFemaleTaskFragment. A
 * target of another type gives t null, so nothing is written. Each value is checked on its own, so
 * a missing key leaves only its own property untouched while the others are still set. Lookups run
 * in a fixed order with identical String and ExtraType.AUTO arguments.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
internal class MessageFemaleTaskFragmentInjection : BaseInjection<MessageFemaleTaskFragment>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {

        val t: MessageFemaleTaskFragment? = if (target is MessageFemaleTaskFragment) target else null

        val field0 = injector.getVariable<String>(
            this,
            t,
            "conversation_id",
            object : TypeToken<String>(){}.type,
            String::class,
            ExtraType.AUTO
        )

        // A null conversation id keeps the fragment's current value rather than clearing it.
        if (field0 != null && t != null) {
            t.conversationId = field0
        }

        val field1 = injector.getVariable<String>(
            this,
            t,
            "target_id",
            object : TypeToken<String>(){}.type,
            String::class,
            ExtraType.AUTO
        )

        // target_id is applied regardless of whether conversation_id resolved.
        if (field1 != null && t != null) {
            t.targetId = field1
        }

        val field2 = injector.getVariable<String>(
            this,
            t,
            "source",
            object : TypeToken<String>(){}.type,
            String::class,
            ExtraType.AUTO
        )

        // As with the other two, a null source leaves the property as it was.
        if (field2 != null && t != null) {
            t.source = field2
        }
    }
}
