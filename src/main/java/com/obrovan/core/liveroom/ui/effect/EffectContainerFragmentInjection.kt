/*
 * Injects the is_live_room and target_id variables into an EffectContainerFragment, asking the
 * resolver for each one with its Gson type token and declared Kotlin class.
 */
package com.obrovan.core.liveroom.ui.effect

import injection.BaseInjection
import extra.ExtraType
import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep

@Keep
class EffectContainerFragmentInjection : BaseInjection<EffectContainerFragment>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // If the target is not an EffectContainerFragment, host is null and both setters are
        // skipped; a null variable also leaves its setter uncalled.
        val host = target as? EffectContainerFragment
        (injector.getVariable(this, host, "is_live_room", BooleanTypeToken().type, Boolean::class, ExtraType.AUTO) as Boolean?)?.let {
            host?.setLiveRoom(it)
        }
        (injector.getVariable(this, host, "target_id", StringTypeToken().type, String::class, ExtraType.AUTO) as String?)?.let {
            host?.setTargetId(it)
        }
    }
}
