/*
 * Copies the "effect_data" and "source" values from a VariableResolver onto a
 * BeFriendEffectFragment. These are the same keys its initData reads from arguments. A target of
 * any other type leaves t null, so nothing is assigned. Each field is set only when both the
 * resolved value and the target are non-null.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
internal class BeFriendEffectFragmentInjection : BaseInjection<BeFriendEffectFragment>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {

        val t: BeFriendEffectFragment? = if (target is BeFriendEffectFragment) target else null

        val field0 = injector.getVariable<com.obrovan.data.message.bean.BeFriendEffectData>(
            this,
            t,
            "effect_data",
            object : TypeToken<com.obrovan.data.message.bean.BeFriendEffectData>(){}.type,
            com.obrovan.data.message.bean.BeFriendEffectData::class,
            ExtraType.AUTO
        )

        // A null result leaves effectData as it was, so initData can still fall back to the
        // "effect_data" argument.
        if (field0 != null && t != null) {
            t.effectData = field0
        }

        val field1 = injector.getVariable<String>(
            this,
            t,
            "source",
            object : TypeToken<String>(){}.type,
            String::class,
            ExtraType.AUTO
        )

        // The same rule applies: a missing "source" keeps the current value, and initData then
        // tries the arguments.
        if (field1 != null && t != null) {
            t.source = field1
        }
    }
}
