/*
 * Copies two resolved values into a GuardianShipActivity: member_id and room_id. Each is assigned
 * only when the resolver returns a non-null value and the target really is a GuardianShipActivity.
 * getType reports the component as an activity.
 */
package com.cynovo.ixradex.feature.member.guardian.ui

import Uj.a_2
import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class GuardianShipActivityInjection : BaseInjection<GuardianShipActivity>() {
    override fun getType(): ComponentType {
        return ComponentType.ACTIVITY
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // as? yields null for any other target type, and then neither field is assigned.
        val scopeTarget = target as? GuardianShipActivity

        // member_id
        val memberId = injector.getVariable<String>(this, scopeTarget, "member_id", MemberIdTypeToken().type, String::class, ExtraType.AUTO)
        if (memberId != null && scopeTarget != null) {
            scopeTarget.memberId = memberId
        }

        // room_id
        val roomId = injector.getVariable<String>(this, scopeTarget, "room_id", RoomIdTypeToken().type, String::class, ExtraType.AUTO)
        if (roomId != null && scopeTarget != null) {
            // The room_id value is stored in the activity's sourceTag field.
            scopeTarget.sourceTag = roomId
        }
    }

    /**
     * Instances of these token classes supply, through .type, the String type argument passed to
     * getVariable.
     */
    class MemberIdTypeToken : a_2<String>()
    class RoomIdTypeToken : a_2<String>()
}
