/*
 * Copies the "report_id" and "member_id" values that VariableResolver resolves onto a
 * BannedContactActivity, both as Strings with ExtraType.AUTO, and reports the component as an
 * ACTIVITY.
 */
package com.cynovo.ixradex.feaure.member.report

import app.state.ComponentType
import app.variables.VariableResolver
import injection.BaseInjection
import extra.ExtraType
import Uj.a_2
import androidx.annotation.Keep

@Keep
class BannedContactActivityInjection : BaseInjection<BannedContactActivity>() {
    private class ReportIdType : a_2<String>()

    private class MemberIdType : a_2<String>()

    override fun inject(target: Any, injector: VariableResolver) {
        /**
         * A target of any other type leaves t null, so no field is written.
         */
        val t = target as? BannedContactActivity
        val reportId: String? =
            injector.getVariable(
                this,
                t,
                "report_id",
                ReportIdType().type,
                String::class,
                ExtraType.AUTO
            ) as String?
        reportId?.let {
            t?.let { v -> v.reportId = reportId }
        }

        val memberId: String? =
            injector.getVariable(
                this,
                t,
                "member_id",
                MemberIdType().type,
                String::class,
                ExtraType.AUTO
            ) as String?
        memberId?.let {
            t?.let { v -> v.memberId = memberId }
        }
    }

    override fun getType(): ComponentType = ComponentType.ACTIVITY
}
