/*
 * Copies a "height_ratio" value, resolved through VariableResolver as a Float, onto
 * MessageDialogActivity.heightRatio, and reports its type as an activity component.
 */
package com.pelvinix.ixradex.feature.message.detail

import app.state.ComponentType
import app.variables.VariableResolver
import injection.BaseInjection
import extra.ExtraType
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken

@Keep
class MessageDialogActivityInjection : BaseInjection<MessageDialogActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        val t = target as? MessageDialogActivity
        // height ratio
        val heightType = object : TypeToken<Float>() {}.type
        val height: Float? = injector.getVariable(
            this,
            t,
            "height_ratio",
            heightType,
            Float::class,
            ExtraType.AUTO
        )

        // If the target is another type or no value resolves, the field stays at 0.6, so
        // applyHeightRatio falls back to the intent extra.
        if (height != null && t != null) {
            t.heightRatio = height
        }

    }
}
