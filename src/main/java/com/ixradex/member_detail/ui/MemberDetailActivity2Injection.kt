/*
 * Copies routed extras into a MemberDetailActivity2. target_id, source, show_moment and
 * conversation_msg_ext are read as AUTO extras, and member_detail is parsed from JSON. Each field
 * is assigned only when the resolver returns a value, so missing extras leave the activity's
 * defaults. A target of any other type turns every assignment into a no-op.
 */
package com.ixradex.member_detail.ui

import androidx.annotation.Keep
import com.ixradex.member_detail.bean.MemberDetailBean
import com.obrovan.data.message.bean.ConversationMsgExt
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import app.variables.VariableResolver

@Keep
class MemberDetailActivity2Injection : BaseInjection<MemberDetailActivity2>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        val activity = target as? MemberDetailActivity2
        injector.getVariable<Any>(
            this,
            activity,
            "target_id",
            object : Uj.a_2<String>() {}.type,
            String::class,
            ExtraType.AUTO,
        )?.let {
            // The cast throws if the resolver returns a value of another type.
            activity?.memberId = it as String
        }
        injector.getVariable<Any>(
            this,
            activity,
            "source",
            object : Uj.a_2<String>() {}.type,
            String::class,
            ExtraType.AUTO,
        )?.let {
            activity?.source = it as String
        }
        injector.getVariable<Any>(
            this,
            activity,
            "show_moment",
            object : Uj.a_2<Boolean>() {}.type,
            Boolean::class,
            ExtraType.AUTO,
        )?.let {
            // The show_moment extra is stored in liveRoomEntry.
            activity?.liveRoomEntry = it as Boolean
        }
        injector.getVariable<Any>(
            this,
            activity,
            "conversation_msg_ext",
            object : Uj.a_2<ConversationMsgExt>() {}.type,
            ConversationMsgExt::class,
            ExtraType.AUTO,
        )?.let {
            activity?.conversation = it as ConversationMsgExt
        }
        injector.getVariable<Any>(
            this,
            activity,
            "member_detail",
            object : Uj.a_2<MemberDetailBean>() {}.type,
            MemberDetailBean::class,
            ExtraType.JSON,
        )?.let {
            activity?.member = it as MemberDetailBean
        }
    }
}
