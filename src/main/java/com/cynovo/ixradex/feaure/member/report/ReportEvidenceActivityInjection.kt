/*
 * Copies three launch values, keyed "report_reason", "report_time" and "report_images", into a
 * ReportEvidenceActivity through VariableResolver.getVariable. Each value is assigned only when it
 * is non-null, so missing ones leave the activity's fields null.
 */
package com.cynovo.ixradex.feaure.member.report

import Uj.a_2
import androidx.annotation.Keep
import app.state.ComponentType
import injection.BaseInjection
import app.variables.VariableResolver
import extra.ExtraType

@Keep
class ReportEvidenceActivityInjection : BaseInjection<ReportEvidenceActivity>() {

    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(
        target: Any,
        injector: VariableResolver,
    ) {
        // If target is not a ReportEvidenceActivity, the lookups still run, but every assignment
        // is skipped.
        val typedActivity = target as? ReportEvidenceActivity
        (injector.getVariable(this, typedActivity, "report_reason", ReportReasonType().type, String::class, ExtraType.AUTO) as String?)?.let { value ->
            typedActivity?.reasonText = value
        }
        (injector.getVariable(this, typedActivity, "report_time", ReportTimeType().type, String::class, ExtraType.AUTO) as String?)?.let { value ->
            typedActivity?.timeText = value
        }
        (injector.getVariable(this, typedActivity, "report_images", ReportImagesType().type, ArrayList::class, ExtraType.AUTO) as ArrayList<String>?)?.let { value ->
            typedActivity?.images = value
        }
    }

    /**
     * Each nested class exists to supply the type value passed as getVariable's fourth argument.
     */
    class ReportReasonType : a_2<String>()
    class ReportTimeType : a_2<String>()
    class ReportImagesType : a_2<ArrayList<String>>()
}
