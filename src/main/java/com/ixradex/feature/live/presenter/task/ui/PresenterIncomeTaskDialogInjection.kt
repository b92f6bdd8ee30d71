/*
 * Copies the scene, source and enable_relaunch values from a VariableResolver into a
 * PresenterIncomeTaskDialog, which is reported as a fragment component. Each lookup passes a Gson
 * type token, a Kotlin class and ExtraType.AUTO. A field is assigned only when the resolver
 * returns non-null, so otherwise its existing value stays.
 */
package com.ixradex.feature.live.presenter.task.ui

import androidx.annotation.Keep
import injection.BaseInjection
import app.state.ComponentType
import extra.ExtraType
import app.variables.VariableResolver

@Keep
class PresenterIncomeTaskDialogInjection : BaseInjection<PresenterIncomeTaskDialog>() {
    override fun getType() = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {

        // A target that is not the dialog gives null here; the resolver is still queried, but no
        // field is set.
        val fragment = target as? PresenterIncomeTaskDialog

        var variable = injector.getVariable(
            this,
            fragment,
            "scene",
            SceneTypeToken().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (variable != null) {
            fragment?.scene = variable
        }

        variable = injector.getVariable(
            this,
            fragment,
            "source",
            SourceTypeToken().type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (variable != null) {
            fragment?.source = variable
        }

        var intVariable = injector.getVariable(
            this,
            fragment,
            "enable_relaunch",
            EnabledRelaunchTypeToken().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?
        if (intVariable != null) {
            fragment?.enabledRelaunch = intVariable
        }
    }
}
