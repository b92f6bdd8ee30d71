/*
 * Reads the activity_id variable through the VariableResolver and passes it to a
 * ProgramShareMembersDialog, registered as a FRAGMENT component.
 */
package com.ixradex.feature.message.conversation

import app.state.ComponentType

import injection.BaseInjection

import app.variables.VariableResolver

import extra.ExtraType

import com.google.gson.reflect.TypeToken

import androidx.annotation.Keep

@Keep
class ProgramShareMembersDialogInjection: BaseInjection<ProgramShareMembersDialog>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(instance: Any, injector: VariableResolver) {
        val obj = instance as? ProgramShareMembersDialog
        val activityId: Long? = injector.getVariable(this, obj, "activity_id", object : TypeToken<Long>() {}.type, Long::class, ExtraType.AUTO)
        // Nothing is set when the instance is not that dialog or the variable cannot be resolved.
        if (activityId != null && obj != null) {
            obj.setActivityId(activityId)
        }
    }
}
