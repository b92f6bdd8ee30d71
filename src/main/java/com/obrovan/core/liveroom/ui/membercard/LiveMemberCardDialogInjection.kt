/*
 * Copies three String values, target_id, page_from and addFriendContent, from the VariableResolver
 * into the matching properties of a LiveMemberCardDialog. Each lookup uses its own type class's
 * type and ExtraType.AUTO. A null result leaves that property as it was. If the target is not a
 * LiveMemberCardDialog, the safe cast gives null, so the lookups still run with null passed but
 * nothing is assigned.
 */
package com.obrovan.core.liveroom.ui.membercard

import app.state.ComponentType
import injection.BaseInjection
import app.variables.VariableResolver
import extra.ExtraType
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class LiveMemberCardDialogInjection : BaseInjection<LiveMemberCardDialog>() {
    public override fun getType(): ComponentType = ComponentType.FRAGMENT

    public override fun inject(target: Any, injector: VariableResolver) {
        val liveMemberCardDialog = target as? LiveMemberCardDialog
        injector.getVariable<String>(
                this,
                liveMemberCardDialog,
                "target_id",
                TargetIdType().type,
                String::class,
                ExtraType.AUTO
        )?.let {
            liveMemberCardDialog?.targetId = it
        }
        injector.getVariable<String>(
                this,
                liveMemberCardDialog,
                "page_from",
                PageFromType().type,
                String::class,
                ExtraType.AUTO
        )?.let {
            liveMemberCardDialog?.pageFrom = it
        }
        injector.getVariable<String>(
                this,
                liveMemberCardDialog,
                "addFriendContent",
                AddFriendContentType().type,
                String::class,
                ExtraType.AUTO
        )?.let {
            liveMemberCardDialog?.addFriendContent = it
        }
    }
}
