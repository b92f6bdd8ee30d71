/*
 * Reads the route variable as a String through a Gson TypeToken type. It writes momentId only when
 * both the activity and the value are non-null, so an absent value leaves momentId as it was.
 */
package com.ixradex.feature.moment.display.ui.detail

import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver
import com.google.gson.reflect.TypeToken
import extra.ExtraType
import injection.BaseInjection

/** Sets MomentDetailActivity's moment id from its route's "moment_id". */
@Keep
class MomentDetailActivityInjection : BaseInjection<MomentDetailActivity>() {
    override fun getType() = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        val activity = target as? MomentDetailActivity
        injector.getVariable<String>(this, activity, "moment_id", object : TypeToken<String>() {}.type, String::class, ExtraType.AUTO)
            ?.let { activity?.momentId = it }
    }
}
