/*
 * Copies the "rule_close_able" value from VariableResolver onto a ReportRuleActivity's closeable
 * flag, and keeps the default when the target is another type or no value is resolved.
 */
package com.cynovo.ixradex.feaure.member.report

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class ReportRuleActivityInjection:BaseInjection<ReportRuleActivity>() {
    override fun inject(target: Any, injector: VariableResolver) {
        val target2:ReportRuleActivity? = target as? ReportRuleActivity
        var closeable:Boolean?=injector.getVariable(this, target2, "rule_close_able", (object : Uj.a_2<Boolean>() {}).type, Boolean::class, ExtraType.AUTO)
        if(closeable!=null&&target2!=null){
            target2.closeable = closeable
        }
    }

    override fun getType(): ComponentType = ComponentType.ACTIVITY
}
