/*
 * Copies the "report_id" value resolved by VariableResolver into ReportContactActivity.reportId
 * for a component declared as an activity.
 */
package com.cynovo.ixradex.feaure.member.report

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver
import app.state.ComponentType

@Keep
class ReportContactActivityInjection : BaseInjection<ReportContactActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // A null target or a null resolved value leaves reportId unchanged.
        val activity = target as? ReportContactActivity
        val substitute = injector.getVariable(
            this,
            activity,
            "report_id",
            object : TypeToken<String>() {}.type,
            String::class,
            ExtraType.AUTO
        ) as String?
        if (substitute != null && activity != null) {
            activity.reportId = substitute
        }
    }
}
