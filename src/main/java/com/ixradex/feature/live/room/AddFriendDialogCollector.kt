/*
 * Turns each emitted add-friend state into a posted add-friend event and a routed confirmation
 * dialog, but only while the live room fragment is alive and attached. The event always goes out
 * before the dialog is built, so subscribers still hear about the request even when no dialog
 * appears.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import eventbus.EventBusHelper
import friend.live.LiveAddFriendState
import friend.live.getDialogRoute
import kotlinx.coroutines.flow.FlowCollector
import utils.LifecycleUtils
import router.Router

class AddFriendDialogCollector(private val fragment: LiveRoomFragment) :
    FlowCollector<LiveAddFriendState> {

    override suspend fun emit(value: LiveAddFriendState) {
        showAddFriendDialog(value)
    }

    private suspend fun showAddFriendDialog(value: LiveAddFriendState) {
        if (LifecycleUtils.isAlive(fragment) && fragment.isAdded) {
            // 添加好友弹窗
            EventBusHelper.post(
                EvenAddFriendHandle(
                    value.type ?: "",
                    value.targetId
                )
            )
            // This local shadows the constructor's fragment, so the show call below needs
            // this.fragment to reach the live room. A route that does not yield a DialogFragment
            // casts to null and nothing is shown.
            val fragment: DialogFragment? = Router.build(
                value.getDialogRoute(),
                "add_friend_data" to value
            ) as? DialogFragment
            fragment?.show(
                this.fragment.friendDialogFragmentManager,
                "AddFriendConfirmDialogFragment"
            )
        }
    }
}
