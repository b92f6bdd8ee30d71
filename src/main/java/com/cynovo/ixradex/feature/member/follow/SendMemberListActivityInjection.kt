/*
 * Sets SendMemberListActivity's default position from a resolved "default_position" variable as an
 * Int. @Keep keeps the class through code shrinking.
 */
package com.cynovo.ixradex.feature.member.follow

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import app.variables.VariableResolver

@Keep
class SendMemberListActivityInjection : BaseInjection<com.cynovo.ixradex.feature.member.follow.SendMemberListActivity>() {

    override fun inject(target: Any, injector: VariableResolver) {
        // The safe cast yields null for any other target, and then nothing is set.
        val activity = target as? com.cynovo.ixradex.feature.member.follow.SendMemberListActivity
        val defaultPosition: Int? = injector.getVariable(
            this,
            activity,
            "default_position",
            IntegerTypeToken().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if (defaultPosition != null && activity != null) {
            // Runs only when both values are non-null. Otherwise the activity keeps -1 and
            // initData falls back to the intent extra.
            activity.setDefaultPosition(defaultPosition)
        }
    }

    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }
}
