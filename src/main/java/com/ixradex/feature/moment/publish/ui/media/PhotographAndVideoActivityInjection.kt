/*
 * Copies the resolved "photo_only" value onto the showFlag field of a PhotographAndVideoActivity;
 * resolution goes through the shared VariableResolver with the value typed as a nullable Boolean.
 */
package com.ixradex.feature.moment.publish.ui.media

import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep
import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken

@Keep
class PhotographAndVideoActivityInjection: BaseInjection<PhotographAndVideoActivity>() {

    /**
     * Marks this injection as one that targets an activity.
     */
    override fun getType(): ComponentType {

        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableResolver) {

        // A target of any other type becomes null, so nothing is written for it.
        val typed = target as? PhotographAndVideoActivity

        val photoOnly = injector.getVariable(
            this,
            typed,
            "photo_only",
            object : TypeToken<Boolean>() {}.type,
            Boolean::class,
            ExtraType.AUTO
        ) as Boolean?

        if (photoOnly != null && typed != null) {

            // Assigned only when the value resolved and the target matched, so a missing value
            // leaves showFlag unchanged.
            typed.showFlag = photoOnly
        }
    }
}
