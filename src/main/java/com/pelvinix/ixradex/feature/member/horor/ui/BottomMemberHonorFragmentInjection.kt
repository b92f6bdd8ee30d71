/*
 * Fills a BottomMemberHonorFragment's public fields from variables that VariableResolver resolves
 * by key. Each key ("member_id", "collect_type", "source", "live_id", "room_id", "mode") is read
 * with its type and ExtraType.AUTO. A field is assigned only when the lookup returns a value.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

@Keep
class BottomMemberHonorFragmentInjection : BaseInjection<BottomMemberHonorFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // If the target is not this fragment type, component is null: the lookups still run, but
        // nothing is assigned.
        val component = target as? BottomMemberHonorFragment

        // A null result leaves the field as it was, so a missing key keeps the fragment's default.
        injector.getVariable<String>(
            this,
            component,
            "member_id",
            object : TypeToken<String>() {}.type,
            String::class,
            ExtraType.AUTO
        )?.let { component?.memberId = it }

        // If this is absent, collectType stays null and the fragment later sends 1 to its child.
        injector.getVariable<Int>(
            this,
            component,
            "collect_type",
            object : TypeToken<Int>() {}.type,
            Int::class,
            ExtraType.AUTO
        )?.let { component?.collectType = it }

        injector.getVariable<String>(
            this,
            component,
            "source",
            object : TypeToken<String>() {}.type,
            String::class,
            ExtraType.AUTO
        )?.let { component?.source = it }

        injector.getVariable<String>(
            this,
            component,
            "live_id",
            object : TypeToken<String>() {}.type,
            String::class,
            ExtraType.AUTO
        )?.let { component?.liveId = it }

        injector.getVariable<String>(
            this,
            component,
            "room_id",
            object : TypeToken<String>() {}.type,
            String::class,
            ExtraType.AUTO
        )?.let { component?.roomId = it }

        // If this is absent, mode keeps its default of 0.
        injector.getVariable<Int>(this, component, "mode", object : TypeToken<Int>() {}.type, Int::class, ExtraType.AUTO)
            ?.let { component?.mode = it }
    }

}
