/*
 * Injection for the fragment type. The resolver's variable is written to the fragment only when it
 * is non-null, so an existing value stays when the route gives none.
 */
package com.ixradex.feature.live.room.addfriend

import androidx.annotation.Keep
import app.state.ComponentType
import app.variables.VariableResolver
import extra.ExtraType
import friend.live.LiveAddFriendState
import injection.BaseInjection

/** Hands AddFriendResultDialogFragment its "add_friend_data" route value. */
@Keep
class AddFriendResultDialogFragmentInjection : BaseInjection<AddFriendResultDialogFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // A target of another type leaves fragment null, so the lookup still runs but nothing is
        // written.
        val fragment = target as? AddFriendResultDialogFragment
        val data = injector.getVariable(this, fragment, "add_friend_data", LiveAddFriendState::class.java, LiveAddFriendState::class, ExtraType.AUTO) as LiveAddFriendState?
        if (data != null) fragment?.mAddFriendData = data
    }
}
