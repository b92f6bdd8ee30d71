/*
 * Sets the follow and add-friend buttons from the female say-hi state when the fragment sits on
 * mic 3. Values are ignored on any other seat.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import app.live.bean.MicSayHiUiBean
import kotlinx.coroutines.flow.FlowCollector

internal class Mic3FriendButtonCollector(
    private val fragment: LiveRoomGuestFragment
) : FlowCollector<MicSayHiUiBean?> {

    override suspend fun emit(value: MicSayHiUiBean?) {
        onMic3FriendState(value)
    }

    suspend fun onMic3FriendState(friendUi: MicSayHiUiBean?) {
        if (fragment.micId == 3) {
            fragment.mBinding.followButton.visibility =
                if (friendUi?.showFollowButton == true) View.VISIBLE else View.GONE
            // At most one button shows, and follow wins. For example, follow true with add-friend
            // true shows follow and hides add-friend. A null state hides both.
            fragment.addFriendButton(
                friendUi?.showFollowButton != true && friendUi?.showAddFriendButton == true
            )
        }
    }
}
