/*
 * Copies the resolved "full_theme" variable into MatchingEffectFragment.isFullTheme. A null value
 * or another target type leaves the field unchanged.
 */
package com.ixradex.feature.live.matchmaking.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

@Keep
class MatchingEffectFragmentInjection : BaseInjection<MatchingEffectFragment>() {

    override fun inject(target: Any, injector: VariableResolver) {
        // The safe cast yields null for any other target, which skips the assignment.
        val instance = target as? MatchingEffectFragment
        val isFullTheme = injector.getVariable(
            this,
            instance,
            "full_theme",
            object : TypeToken<Boolean>() {}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?
        if (isFullTheme != null && instance != null) {
            instance.isFullTheme = isFullTheme
        }
    }

    override fun getType(): ComponentType = ComponentType.FRAGMENT
}
