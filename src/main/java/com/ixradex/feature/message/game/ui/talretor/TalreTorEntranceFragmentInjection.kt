/*
 * Copies three string route arguments into a TalreTorEntranceFragment's fields and runs when the
 * fragment calls Router.inject. Each key is read through the VariableResolver with a nullable
 * String type token and ExtraType.AUTO. A field is assigned only when both the value and the cast
 * fragment are non-null, so a missing argument leaves that field as it was. getType reports the
 * component as a fragment.
 */
package com.ixradex.feature.message.game.ui.talretor

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import com.google.gson.reflect.TypeToken as TypeHolder
import app.variables.VariableResolver

@Keep
class TalreTorEntranceFragmentInjection : BaseInjection<TalreTorEntranceFragment?>() {
override fun inject(target: Any, injector: VariableResolver) {
        // If target is not a TalreTorEntranceFragment, instance is null; the three lookups still
        // run, but no field is set.
        val instance = target as? TalreTorEntranceFragment
        // This one variable holds each key's result in turn and is overwritten by the next lookup.
        var variable = injector
            .getVariable<String?>(
                this,
                instance,
                "conversation_id",
                object : TypeHolder<String?>() {}.getType(),
                String::class,
                ExtraType.AUTO
            )
        if (variable != null && instance != null) {
            instance.conversationId = variable
        }
        variable = injector
            .getVariable<String?>(
                this,
                instance,
                "target_id",
                object : TypeHolder<String?>() {}.getType(),
                String::class,
                ExtraType.AUTO
            )
        if (variable != null && instance != null) {
            instance.targetId = variable
        }
        variable = injector
            .getVariable<String?>(
                this,
                instance,
                "source",
                object : TypeHolder<String?>() {}.getType(),
                String::class,
                ExtraType.AUTO
            )
        if (variable != null && instance != null) {
            instance.source = variable
        }
    }

    override fun getType(): ComponentType {
            return ComponentType.FRAGMENT
        }
}
