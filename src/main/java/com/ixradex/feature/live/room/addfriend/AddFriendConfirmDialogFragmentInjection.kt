/*
 * Fills an AddFriendConfirmDialogFragment's mAddFriendData from a variable named "add_friend_data"
 * that a VariableResolver supplies as a LiveAddFriendState; getType marks the target as a
 * fragment.
 */
package com.ixradex.feature.live.room.addfriend

import app.state.ComponentType
import app.variables.VariableResolver
import androidx.annotation.Keep
import extra.ExtraType
import friend.live.LiveAddFriendState
import injection.BaseInjection
import com.google.gson.reflect.TypeToken as TypeHolder
import java.lang.reflect.Type

@Keep
class AddFriendConfirmDialogFragmentInjection : BaseInjection<AddFriendConfirmDialogFragment>() {

    override fun getType(): ComponentType {
        return ComponentType.FRAGMENT
    }

    /**
     * If the target has another type, the safe cast yields null and the assignment is skipped; a
     * null lookup result also leaves the existing mAddFriendData unchanged.
     */
    override fun inject(target: Any, injector: VariableResolver) {
        val addFriendConfirmDialogFragment =
            target as? AddFriendConfirmDialogFragment
        // The anonymous TypeToken subclass keeps the full generic type, which is passed to the
        // resolver along with the class.
        val addFriendDataType: Type = object : TypeHolder<LiveAddFriendState>() {}.type
        val addFriendData: LiveAddFriendState? =
            injector.getVariable(
                this,
                addFriendConfirmDialogFragment,
                "add_friend_data",
                addFriendDataType,
                LiveAddFriendState::class,
                ExtraType.AUTO
            ) as LiveAddFriendState?
        if (addFriendData != null) {
            addFriendConfirmDialogFragment?.mAddFriendData = addFriendData
        }
    }
}
