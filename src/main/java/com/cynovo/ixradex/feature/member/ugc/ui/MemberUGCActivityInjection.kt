/*
 * Copies a resolved "activity_id" value into MemberUGCActivity.activityId. It reports the
 * component type as an activity and describes the value as a Long through a Gson TypeToken
 * subclass.
 */
package com.cynovo.ixradex.feature.member.ugc.ui

import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver
import com.google.gson.reflect.TypeToken

@Keep
class MemberUGCActivityInjection : BaseInjection<MemberUGCActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    class ActivityIdType : TypeToken<Long>()


    override fun inject(
        target: Any,
        injector: VariableResolver
    ) {
        val entity = target as? MemberUGCActivity
        val type = ActivityIdType().getType()
        val variable = injector.getVariable(
            this, entity, "activity_id", type, Long::class, ExtraType.AUTO
        ) as Long?
        if (variable != null && entity != null) {
            entity.activityId = variable
        }
    }


}
