/*
 * Handles each add-friend state by posting an add-friend event on the event bus, then building the
 * state's dialog route through Router and showing it with the state as its "add_friend_data"
 * argument.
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

class MatchmakingRoomAddFriendEmitter(
    private val fragment: MatchmakingRoomFragment
) : FlowCollector<LiveAddFriendState> {
    override suspend fun emit(value: LiveAddFriendState) {
        // States that arrive after the fragment is gone or detached are dropped, so neither the
        // event nor the dialog appears.
        if (LifecycleUtils.isFragmentAlive(fragment) && fragment.isAdded) {
            // A null type is sent as an empty string; if the route does not yield a
            // DialogFragment, only this event is posted.
            EventBusHelper.post(EvenAddFriendHandle(value.type ?: "", value.targetId))
            (Router.createFragment(value.getDialogRoute(), "add_friend_data" to value) as? DialogFragment)?.show(
                fragment.getFriendDialogFragmentManager(),
                "AddFriendConfirmDialogFragment"
            )
        }
    }
}
