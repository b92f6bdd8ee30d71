/*
 * Maps an add-friend state's type to a dialog route string, and adds a wrapper that Java can call.
 */
package friend.live

import app.swipe.action.AddFriendStatus

/**
 * A null or unmatched type falls to the else branch and returns an empty route.
 */
fun LiveAddFriendState.getDialogRoute(): String {
    return when (this.type) {
        AddFriendStatus.CHECK.value -> "/live/add_friend_send_gift_dialog"
        AddFriendStatus.APPLY.value -> "/live/add_friend_apply_dialog"
        AddFriendStatus.WAIT.value -> "/live/add_friend_wait_dialog"
        AddFriendStatus.AGREED.value -> "/live/add_friend_success_dialog"
        AddFriendStatus.REJECT.value -> "/live/add_friend_fail_dialog"
        else -> {
            ""
        }
    }
}

/**
 * The name is changed because this wrapper would otherwise share the extension's JVM signature,
 * getDialogRoute(LiveAddFriendState).
 */
@JvmName("dialogRouteOf")
fun getDialogRoute(state: LiveAddFriendState): String = state.getDialogRoute()
