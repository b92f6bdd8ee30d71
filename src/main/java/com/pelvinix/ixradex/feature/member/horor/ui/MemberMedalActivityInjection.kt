/*
 * Copies the member_id and source values that the resolver returns into a MemberMedalActivity's
 * memberId and source fields.
 */
package com.pelvinix.ixradex.feature.member.horor.ui

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import java.lang.reflect.Type
import app.variables.VariableResolver

// 自动注入类
@Keep
class MemberMedalActivityInjection : BaseInjection<MemberMedalActivity>() {

/**
 * Subclassing TypeToken keeps String as a reflected Type to pass to getVariable.
 */
private class MemberIdTypeToken: TypeToken<String>()
private class SourceTypeToken: TypeToken<String>()

override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
// A target of any other class gives a null host; the lookups still run, but nothing is assigned.
val host = target as? MemberMedalActivity
val typeToken0: Type = MemberIdTypeToken().getType()
val typedVariable0: String? = injector.getVariable(this, host, "member_id", typeToken0, String::class, ExtraType.AUTO)
            // A null result keeps whatever memberId already holds, and source below works the same
            // way.
            if (typedVariable0 != null) { if (host != null) host.memberId = typedVariable0 }
val typeToken1: Type = SourceTypeToken().getType()
val typedVariable1: String? = injector.getVariable(this, host, "source", typeToken1, String::class, ExtraType.AUTO)
            if (typedVariable1 != null) { if (host != null) host.source = typedVariable1 }
    }
}
