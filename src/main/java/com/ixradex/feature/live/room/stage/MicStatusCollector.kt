/*
 * Applies each non-null say-hi UI state to the fragment's follow and add-friend buttons; a null
 * emission leaves both buttons unchanged.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import app.live.bean.MicSayHiUiBean
import kotlinx.coroutines.flow.FlowCollector

class MicStatusCollector(private val fragment: LiveRoomPresenterFragment) : FlowCollector<MicSayHiUiBean?> {
    override suspend fun emit(value: MicSayHiUiBean?) {
        if (value != null) {
            fragment.mBinding.followButton.setVisibility(if (value.mShowFollowButton) View.VISIBLE else View.GONE)
            // Add-friend shows only when follow is hidden, so if both flags are true, follow is
            // visible and add-friend is off.
            fragment.addFriendButton(!value.mShowFollowButton && value.mShowAddFriendButton)
        }
    }
}
