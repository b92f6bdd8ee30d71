package com.ixradex.feature.live.room

import androidx.fragment.app.DialogFragment
import utils.LifecycleUtils
import router.Router
import com.cynovo.ixradex.data.relation.event.EvenAddFriendHandle
import eventbus.EventBusHelper
import friend.live.LiveAddFriendState
import friend.live.getDialogRoute
import kotlinx.coroutines.flow.FlowCollector

internal class AddFriendEmitter(
    private val fragment: RelationRoomFragment
) : FlowCollector<LiveAddFriendState> {

    override suspend fun emit(state: LiveAddFriendState) {
        // States arriving after the fragment is dead or detached are dropped: no event is posted
        // and no dialog is shown.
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
            // Other route results are ignored, so nothing is shown.
            if (obj is DialogFragment) {
                obj.show(
                    fragment.friendDialogFragmentManager,
                    "AddFriendConfirmDialogFragment"
                )
            }
        }
    }
}
