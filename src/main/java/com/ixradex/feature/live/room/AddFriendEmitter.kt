/*
 * Turns each add-friend state into an event-bus post and a confirm dialog, for two room fragment
 * types. Both versions run the same steps. They check that the fragment is alive and added, then
 * post EvenAddFriendHandle. Next they ask the router for the state's dialog route, with the state
 * under "add_friend_data", and show the result only if it is a DialogFragment.
 */
package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import eventbus.EventBusHelper
import friend.live.LiveAddFriendState
import friend.live.getDialogRoute
import utils.LifecycleUtils
import kotlinx.coroutines.flow.FlowCollector
import router.Router

class AddFriendEmitter(private val fragment: Angel7RoomFragment) : FlowCollector<LiveAddFriendState> {
    override suspend fun emit(value: LiveAddFriendState) = showAddFriendConfirm(value)

    private suspend fun showAddFriendConfirm(value: LiveAddFriendState) {
        // Drops states that arrive while the fragment is not alive or not added, so nothing is
        // posted or shown for them.
        if (LifecycleUtils.isAlive(fragment) && fragment.isAdded) {
            // A null type is posted as an empty string, and the event goes out even when the
            // router returns no DialogFragment.
            EventBusHelper.post(EvenAddFriendHandle(value.type ?: "", value.targetId))
            val dialog = Router.build(value.getDialogRoute(), "add_friend_data" to value)
            if (dialog is DialogFragment) {
                dialog.show(fragment.friendDialogFragmentManager, "AddFriendConfirmDialogFragment")
            }
        }
    }
}

internal fun AddFriendEmitter(
    fragment: RelationRoomFragment
): FlowCollector<LiveAddFriendState> = object : FlowCollector<LiveAddFriendState> {

    override suspend fun emit(state: LiveAddFriendState) {
        if (
            LifecycleUtils.isFragmentAlive(fragment)
            && fragment.isAdded
        ) {
            EventBusHelper.post(
                EvenAddFriendHandle(
                    state.type ?: "",
                    state.targetId
                )
            )
            val obj = Router.navigate(state.getDialogRoute(), "add_friend_data" to state)
            if (obj is DialogFragment) {
                obj.show(
                    fragment.friendDialogFragmentManager,
                    "AddFriendConfirmDialogFragment"
                )
            }
        }
    }
}
