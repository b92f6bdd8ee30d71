/*
 * Supplies the "url" variable to PicturePreviewActivity: the resolver looks it up for the target
 * and, when it finds a value, passes it to setUrl.
 */
package com.ixradex.member_common

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import Uj.a_2
import app.variables.VariableResolver

@Keep
class PicturePreviewActivityInjection : BaseInjection<PicturePreviewActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // A target of another type becomes null, and the setUrl call below is then skipped.
        val activity = target as? PicturePreviewActivity
        val url = injector.getVariable<String>(
            this,
            activity,
            "url",
            object : a_2<String>() {}.type,
            String::class,
            ExtraType.AUTO
        )
        if (url != null) {
            activity?.setUrl(url)
        }
    }
}
