/*
 * Lets the injection framework set RoomManageBellaVexDialog.mode. inject asks the resolver for a
 * "mode" Int using ExtraType.AUTO. It writes the value only when the target is that dialog and the
 * resolver returns non-null.
 */
package com.ixradex.feature.live.bellavex

import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep

@Keep
class RoomManageBellaVexDialogInjection : BaseInjection<RoomManageBellaVexDialog>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        val dialog = if (target is RoomManageBellaVexDialog) target else null
        val temp0 = injector.getVariable(this, dialog, "mode", object :
            TypeToken<Int>() {}.type, Int::class, ExtraType.AUTO) as Int?
        if (temp0 != null && dialog != null) {
            dialog.mode = temp0
        }
    }
}
