/*
 * Copies three resolved values, "mic_id", "mode" and "show_invite_tool", onto a
 * RoomMembersTabDialog and reports itself as a fragment component. Each value is fetched in its
 * own block, in that order, and written only when both it and the target are non-null.
 */
package com.ixradex.feature.live.room.stage

import app.state.ComponentType
import app.variables.VariableResolver
import injection.BaseInjection
import extra.ExtraType
import com.google.gson.reflect.TypeToken
import androidx.annotation.Keep

@Keep
class RoomMembersTabDialogInjection : BaseInjection<RoomMembersTabDialog>() {
    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    override fun inject(target: Any, injector: VariableResolver) {
        // Any other target becomes null; the resolver is still queried, but no field is written.
        val t = if (target is RoomMembersTabDialog) target else null
        run {
            // The result is cast, so a value of another type throws ClassCastException.
            val __mic_id = injector.getVariable(
                this,
                t,
                "mic_id",
                object : TypeToken<String>() {
                }.type,
                String::class,
                ExtraType.AUTO
            ) as String?
            if (__mic_id != null && t != null) {
                t.micId = __mic_id
            }
        }
        run {
            val __mode = injector.getVariable(
                this,
                t,
                "mode",
                object : TypeToken<Int>() {
                }.type,
                Int::class,
                ExtraType.AUTO
            ) as Int?
            if (__mode != null && t != null) {
                t.mode = __mode
            }
        }
        run {
            val __showInviteTool = injector.getVariable(
                this,
                t,
                "show_invite_tool",
                object : TypeToken<Boolean>() {
                }.type,
                Boolean::class,
                ExtraType.AUTO
            ) as Boolean?
            if (__showInviteTool != null && t != null) {
                t.showInviteTool = __showInviteTool
            }
        }
    }
}
