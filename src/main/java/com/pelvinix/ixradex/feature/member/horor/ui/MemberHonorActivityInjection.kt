/*
 * Copies six route variables into a MemberHonorActivity: each key is asked of the VariableResolver
 * with its declared type, and a non-null answer is written to the matching field. A null answer,
 * or a target that isn't a MemberHonorActivity, leaves that field's own value in place.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver
import com.google.gson.reflect.TypeToken
import extra.ExtraType
import injection.BaseInjection

/**
 * Fills MemberHonorActivity from its route's variables; a missing one keeps the field's default.
 */
@Keep
class MemberHonorActivityInjection : BaseInjection<MemberHonorActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        val host = target as? MemberHonorActivity
        // Built once per call and reused: text for the four String keys, number for collect_type
        // and mode.
        val text = object : TypeToken<String>() {}.type
        val number = object : TypeToken<Int>() {}.type
        injector.getVariable<String>(this, host, "member_id", text, String::class, ExtraType.AUTO)?.let { host?.memberId = it }
        injector.getVariable<Int>(this, host, "collect_type", number, Int::class, ExtraType.AUTO)?.let { host?.collectType = it }
        injector.getVariable<String>(this, host, "source", text, String::class, ExtraType.AUTO)?.let { host?.source = it }
        injector.getVariable<String>(this, host, "room_id", text, String::class, ExtraType.AUTO)?.let { host?.roomId = it }
        injector.getVariable<String>(this, host, "live_id", text, String::class, ExtraType.AUTO)?.let { host?.liveId = it }
        injector.getVariable<Int>(this, host, "mode", number, Int::class, ExtraType.AUTO)?.let { host?.mode = it }
    }
}
