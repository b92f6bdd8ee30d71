/*
 * Reads an injected `from` string and writes it into a SearchMemberActivity through the shared
 * injection framework.
 */
package com.cynovo.ixradex.feature.member.search

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver as Injector
import com.google.gson.reflect.TypeToken

@Keep
class SearchMemberActivityInjection : BaseInjection<SearchMemberActivity>() {
    /**
     * Supplies the generic type of String for the resolver.
     */
    class FromTypeToken : TypeToken<String>()

    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: Injector) {
        val targetObj = target as? SearchMemberActivity
        // Resolves the value stored under "from"; a null value or a target of another type leaves
        // the activity's default unchanged.
        var resolvedValue = injector.getVariable(this, targetObj, FIELD_FROM, FromTypeToken().type, String::class, ExtraType.AUTO) as String?
        if (resolvedValue != null && targetObj != null) {
            targetObj.from = resolvedValue
        }
    }

    companion object {

        private const val FIELD_FROM = "from"
    }
}
