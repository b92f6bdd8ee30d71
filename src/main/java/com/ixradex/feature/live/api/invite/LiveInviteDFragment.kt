package com.ixradex.feature.live.api.invite

import com.ixradex.feature.live.api.bean.LiveInviteData

/**
 * The top invite dialog of test group "4": shown under the same conditions and with the same
 * invite as group C's, answered the same way.
 */
open class LiveInviteDFragment : LiveInviteCFragment() {

    companion object {
        /** Null, so nothing is shown, where group C's dialog would not be shown. */
        fun newInstance(data: LiveInviteData?): LiveInviteDFragment? {
            val groupC = LiveInviteCFragment.newInstance(data) ?: return null
            val dialog = if (data?.friendTag == null) LiveInviteDFragment() else LiveInviteDFriendFragment()
            dialog.arguments = groupC.arguments
            return dialog
        }
    }
}
