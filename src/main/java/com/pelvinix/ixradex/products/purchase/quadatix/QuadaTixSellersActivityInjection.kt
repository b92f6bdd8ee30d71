/*
 * Resolves the "conversation_id" value through VariableResolver, with automatic extra typing, and
 * writes it into QuadaTixSellersActivity.conversationId. The activity prefers this field over its
 * own intent lookup whenever the field is non-blank.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import androidx.annotation.Keep
import app.state.ComponentType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver
import extra.ExtraType

@Keep
class QuadaTixSellersActivityInjection : BaseInjection<QuadaTixSellersActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(
        target: Any,
        injector: VariableResolver
    ) {
        // If target is not this activity, component is null: the resolver is still called, but
        // nothing is assigned, and a null resolved value is skipped as well.
        val component = target as? QuadaTixSellersActivity
        (injector.getVariable(
            this,
            component,
            "conversation_id",
            object : TypeToken<String>() {}.type,
            String::class,
            ExtraType.AUTO
        ) as String?)?.let { param ->
            if (component != null) {
                component.conversationId = param
            }
        }
    }
}
