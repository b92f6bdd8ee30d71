/*
 * Registers as a FRAGMENT injection and copies a resolved "target_id" String into
 * HonoraryTitleListDialog.targetId.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import com.google.gson.reflect.TypeToken
import app.variables.VariableResolver

@Keep
class HonoraryTitleListDialogInjection : BaseInjection<HonoraryTitleListDialog>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        val fragment = target as? HonoraryTitleListDialog
        val newTarget = injector.getVariable(this, fragment, "target_id", TargetIdTypeToken().getType(), String::class, ExtraType.AUTO) as String?
        if (newTarget != null) {
            fragment?.targetId = newTarget
        }
    }

    class TargetIdTypeToken : TypeToken<String>()
}
