/*
 * Sets the follow and add-friend buttons from the male say-hi state when the fragment sits on mic
 * 2. Values are ignored on any other seat.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import app.live.bean.MicSayHiUiBean
import kotlinx.coroutines.flow.FlowCollector

internal class Mic2FriendButtonCollector(
    private val fragment: LiveRoomGuestFragment
) : FlowCollector<MicSayHiUiBean?> {

    override suspend fun emit(value: MicSayHiUiBean?) {
        onMic2FriendState(value)
    }

    suspend fun onMic2FriendState(friendUi: MicSayHiUiBean?) {
        if (fragment.micId == 2) {
            fragment.mBinding.followButton.visibility =
                if (friendUi?.showFollowButton == true) View.VISIBLE else View.GONE
            // At most one button shows, and follow wins. For example, follow false with add-friend
            // true hides follow and shows add-friend. A null state hides both.
            fragment.addFriendButton(
                friendUi?.showFollowButton != true && friendUi?.showAddFriendButton == true
            )
        }
    }
}
